package com.prirevo.clip;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	DialogDismissListener(actWidgetClipHelper paramWidgetClipHelper) { this.actWidgetClipHelper = paramWidgetClipHelper; }
	
	/**
	 * Closes only the dialog and leaves the activity open.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	    paramDialogInterface.dismiss();
	}
}
