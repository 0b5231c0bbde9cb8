/*
 * Shows the owner's deleteDialog on click, after actMain.createDeleteDialog has been called for
 * that owner.
 */
package com.prirevo.clip;

import android.view.View;

final class MainDialogShowListener implements View.OnClickListener {
    final actMain owner;

    MainDialogShowListener(actMain actMain) {
        this.owner = actMain;
    }

    public final void onClick(View view) {
        // createDeleteDialog runs before every show of deleteDialog.
        actMain.createDeleteDialog(this.owner);
        this.owner.deleteDialog.show();
    }
}
