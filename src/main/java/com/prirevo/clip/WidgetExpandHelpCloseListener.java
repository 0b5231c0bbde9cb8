package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class WidgetExpandHelpCloseListener implements android.view.View.OnClickListener {
    final actWidgetClipHelper helper;
    final ViewGroup container;

    WidgetExpandHelpCloseListener(actWidgetClipHelper actWidgetClipHelper, ViewGroup viewGroup) {
        this.helper = actWidgetClipHelper;
        this.container = viewGroup;
    }

    /**
     * Removes the help overlay and resets help state, then marks the expand help as shown.
     */
    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actWidgetClipHelper.resetHelp(this.helper);
        this.helper.helpTips.setExpandButtonHelperShown();
    }
}
