/*
 * Closes the help overlay on click. The helper's helpView is first removed from the given
 * container, and then actAppClipHelper.closeHelp is called with the helper.
 */
package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class ExpandHelpCloseListener implements android.view.View.OnClickListener {
    final actAppClipHelper helper;
    final ViewGroup container;

    ExpandHelpCloseListener(actAppClipHelper actAppClipHelper, ViewGroup viewGroup) {
        this.helper = actAppClipHelper;
        this.container = viewGroup;
    }

    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actAppClipHelper.closeHelp(this.helper);
    }
}
