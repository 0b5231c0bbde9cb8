/*
 * Dialog button handler that holds its WidgetPreferences but does nothing when clicked, whichever
 * button is pressed.
 */
package com.prirevo.wg01.widget;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final WidgetPreferences preferences;
	
	CloseClickListener(WidgetPreferences preferences) {
		this.preferences = preferences;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
    }	
}
