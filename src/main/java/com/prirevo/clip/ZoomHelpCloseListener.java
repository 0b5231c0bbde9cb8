/*
 * Click handler for the zoom help overlay: takes the activity's shared help view out of its
 * container and closes help, with no follow-up helper.
 */
package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class ZoomHelpCloseListener implements android.view.View.OnClickListener {
    final actAppClipHelper helper;
    final ViewGroup container;

    ZoomHelpCloseListener(actAppClipHelper actAppClipHelper, ViewGroup viewGroup) {
        this.helper = actAppClipHelper;
        this.container = viewGroup;
    }

    /**
     * Same steps as ExpandHelpCloseListener: remove the help view, then close help.
     */
    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actAppClipHelper.closeHelp(this.helper);
    }
}
