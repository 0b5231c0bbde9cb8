package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class AppClipRemoveRetryListener implements android.view.View.OnClickListener {
    final actAppClipHelper helper;
    final ViewGroup container;

    AppClipRemoveRetryListener(actAppClipHelper actAppClipHelper, ViewGroup viewGroup) {
        this.helper = actAppClipHelper;
        this.container = viewGroup;
    }

    /**
     * Same steps as AppClipRemoveClickListener: remove the help view, then close help.
     */
    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actAppClipHelper.closeHelp(this.helper);
    }
}
