/*
 * Click listener that dismisses whichever dialog delivered the click, with no other action and
 * without touching the helper.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	DialogDismissListener(actWidgetClipHelper helper) { this.actWidgetClipHelper = helper; }
	
	public final void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}
}
