package com.prirevo.clip;

import android.content.DialogInterface;

/**
 * Dialog action that clears the selection, then leaves selection mode and restores the add button.
 */
final class ResetClickListener implements DialogInterface.OnClickListener {
	final actMain main;

	ResetClickListener(actMain main) {
		this.main = main;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		actMain.clearSelection(this.main);
		this.main.deleteButton.setVisibility(8);
		this.main.addButton.setVisibility(0);
		this.main.selectionMode = 0;
		this.main.snapshotAdapter.setSelectionMode(false);
	}
}
