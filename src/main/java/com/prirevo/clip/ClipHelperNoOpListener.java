package com.prirevo.clip;

import android.content.DialogInterface;

/**
 * Button handler that does nothing; the dialog closes by itself.
 */
final class ClipHelperNoOpListener implements DialogInterface.OnClickListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperNoOpListener(actWidgetClipHelper paramWidgetClipHelper) { this.actWidgetClipHelper = paramWidgetClipHelper; }
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
