/*
 * Click handler for the crop help overlay: takes the activity's shared help view out of the
 * container it was added to, closes help through actAppClipHelper, then moves straight on to the
 * zoom button helper.
 */
package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class CropHelpCloseListener implements android.view.View.OnClickListener {
    final actAppClipHelper helper;
    /**
     * Parent that holds helpView; removal goes through it.
     */
    final ViewGroup container;

    CropHelpCloseListener(actAppClipHelper actAppClipHelper, ViewGroup viewGroup) {
        this.helper = actAppClipHelper;
        this.container = viewGroup;
    }

    /**
     * Same as ExpandHelpCloseListener, then shows the zoom button helper once.
     */
    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actAppClipHelper.closeHelp(this.helper);
        actAppClipHelper.showZoomButtonHelper(this.helper);
    }
}
