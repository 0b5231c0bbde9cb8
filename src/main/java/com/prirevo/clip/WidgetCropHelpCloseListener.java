/*
 * Click handler for the widget crop help overlay: removes the shared help view from its container,
 * resets help state through actWidgetClipHelper and records in helpTips that the crop help was
 * seen.
 */
package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class WidgetCropHelpCloseListener implements android.view.View.OnClickListener {
    final actWidgetClipHelper helper;
    final ViewGroup container;

    WidgetCropHelpCloseListener(actWidgetClipHelper actWidgetClipHelper, ViewGroup viewGroup) {
        this.helper = actWidgetClipHelper;
        this.container = viewGroup;
    }

    /**
     * Same steps as WidgetExpandHelpCloseListener, except it marks the crop help as shown.
     */
    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actWidgetClipHelper.resetHelp(this.helper);
        // Recording this last means it is only set once the overlay has actually been closed by a
        // click.
        this.helper.helpTips.setCropButtonHelperShown();
    }
}
