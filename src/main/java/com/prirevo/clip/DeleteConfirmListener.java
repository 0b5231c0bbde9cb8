package com.prirevo.clip;

import android.content.DialogInterface;

/**
 * Delete dialog's OK: deletes the ticked snapshots, then leaves selection mode.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final actMain main;
	DeleteConfirmListener(actMain main) {
		this.main = main;
	}
	public final void onClick(DialogInterface dialogInterface, int which) {
		actMain.deleteSelected(this.main);
		new HideClickListener(this.main).onClick(dialogInterface, which);
	}
}
