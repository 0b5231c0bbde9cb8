package com.prirevo.clip;

import android.content.DialogInterface;

final class ClipHelperFinishListener implements DialogInterface.OnClickListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperFinishListener(actWidgetClipHelper paramWidgetClipHelper) { this.actWidgetClipHelper = paramWidgetClipHelper; }
	
	/**
	 * Closes the whole clip helper activity, not just the dialog.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		actWidgetClipHelper.finish();
	}
}
