/*
 * Passes each click on to actMain.startClipHelper with the owning activity; the clicked view is
 * not used.
 */
package com.prirevo.clip;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
    final actMain owner;

    MainActionClickListener(actMain actMain) {
        this.owner = actMain;
    }

    /**
     * Opens the page-capture screen.
     */
    public final void onClick(View view) {
        actMain.startClipHelper(this.owner);
    }
}
