/*
 * Click listener with an empty onClick, for dialog buttons that need no action from the helper
 * beyond the click.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class ClipHelperNoOpListener implements DialogInterface.OnClickListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperNoOpListener(actWidgetClipHelper helper) { this.actWidgetClipHelper = helper; }
	
	public final void onClick(DialogInterface dialog, int which) {}
}
