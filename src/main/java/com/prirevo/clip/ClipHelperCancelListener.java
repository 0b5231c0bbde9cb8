/*
 * Dialog cancel listener that forwards every cancel to the owning actWidgetClipHelper's
 * onDialogCancelled, whichever dialog was cancelled.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class ClipHelperCancelListener implements DialogInterface.OnCancelListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperCancelListener(actWidgetClipHelper helper) {
		this.actWidgetClipHelper = helper;
	}
	
	public final void onCancel(DialogInterface dialog) {
		this.actWidgetClipHelper.onDialogCancelled();
	}
}
