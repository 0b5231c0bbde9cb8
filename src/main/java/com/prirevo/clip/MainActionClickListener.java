package com.prirevo.clip;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
    final actMain owner;

    MainActionClickListener(actMain actMain) {
        this.owner = actMain;
    }

    /**
     * Calls deleteSelected directly. This listener shows no dialog.
     */
    public final void onClick(View view) {
        actMain.deleteSelected(this.owner);
    }
}
