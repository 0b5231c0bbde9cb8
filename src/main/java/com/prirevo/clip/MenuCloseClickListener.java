/*
 * A click listener that finishes the owning actWidgetMenu activity.
 */
package com.prirevo.clip;

import android.view.View;

final class MenuCloseClickListener implements android.view.View.OnClickListener {
    final actWidgetMenu owner;

    MenuCloseClickListener(actWidgetMenu actWidgetMenu) {
        this.owner = actWidgetMenu;
    }

    public final void onClick(View view) {
        this.owner.finish();
    }
}
