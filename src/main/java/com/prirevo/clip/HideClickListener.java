package com.prirevo.clip;

import android.content.DialogInterface;

/**
 * Like ResetClickListener but keeps the current selection when leaving selection mode.
 */
final class HideClickListener implements DialogInterface.OnClickListener {
	final actMain main;

	HideClickListener(actMain main) {
		this.main = main;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		this.main.deleteButton.setVisibility(8);
		this.main.addButton.setVisibility(0);
		this.main.selectionMode = 0;
		this.main.snapshotAdapter.setSelectionMode(false);
	}
}
