/*
 * Dialog button listener that finishes the owning actWidgetClipHelper activity on click,
 * regardless of which button or dialog fired.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class ClipHelperFinishListener implements DialogInterface.OnClickListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperFinishListener(actWidgetClipHelper helper) { this.actWidgetClipHelper = helper; }
	
	public final void onClick(DialogInterface dialog, int which) {
		actWidgetClipHelper.finish();
	}
}
