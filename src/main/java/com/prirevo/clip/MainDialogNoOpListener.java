package com.prirevo.clip;

import android.content.DialogInterface;

/**
 * Button handler that does nothing; the dialog closes on its own.
 */
final class MainDialogNoOpListener implements DialogInterface.OnClickListener {
	final actMain actMain;
	
	MainDialogNoOpListener(actMain paramOpenSnapshot) { this.actMain = paramOpenSnapshot; }
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
