/*
 * Click listener for actMain dialogs whose onClick is empty, so a click triggers no app action.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class MainDialogNoOpListener implements DialogInterface.OnClickListener {
	final actMain actMain;
	
	MainDialogNoOpListener(actMain main) { this.actMain = main; }
	public final void onClick(DialogInterface dialog, int which) {}
}
