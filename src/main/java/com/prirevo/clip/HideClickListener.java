/*
 * Dialog button handler that hides actMain's delete button, shows the add button, sets
 * selectionMode to 0 and turns off the snapshot adapter's selection mode.
 */
package com.prirevo.clip;

import android.content.DialogInterface;
import android.view.View;

/**
 * Like DeleteCancelListener but keeps the current selection when leaving selection mode.
 */
final class HideClickListener implements DialogInterface.OnClickListener {
	final actMain main;

	HideClickListener(actMain main) {
		this.main = main;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.main.deleteButton.setVisibility(View.GONE);
		this.main.addButton.setVisibility(View.VISIBLE);
		this.main.selectionMode = 0;
		this.main.snapshotAdapter.setSelectionMode(false);
	}
}
