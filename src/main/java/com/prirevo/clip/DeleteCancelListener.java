/*
 * Dialog button handler that leaves actMain's selection mode: it clears the selection first, swaps
 * the delete button for the add button, and turns off the adapter's selection mode.
 */
package com.prirevo.clip;

import android.content.DialogInterface;
import android.view.View;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final actMain main;

	DeleteCancelListener(actMain main) {
		this.main = main;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		actMain.clearSelection(this.main);
		this.main.deleteButton.setVisibility(View.GONE);
		this.main.addButton.setVisibility(View.VISIBLE);
		this.main.selectionMode = 0;
		this.main.snapshotAdapter.setSelectionMode(false);
	}
}
