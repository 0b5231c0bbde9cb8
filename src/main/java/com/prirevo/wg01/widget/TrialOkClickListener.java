/*
 * Dialog click handler that starts the login flow on the preferences screen it holds, whichever
 * button triggered the click.
 */
package com.prirevo.wg01.widget;

import android.content.DialogInterface;

final class TrialOkClickListener implements DialogInterface.OnClickListener {
	final WidgetPreferences preferences;
	
	TrialOkClickListener(WidgetPreferences preferences) {
		this.preferences = preferences;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		preferences.startLogin();       
    }
}
