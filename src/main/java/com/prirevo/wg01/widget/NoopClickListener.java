/*
 * Dialog click handler holding a WidgetPreferences reference; its callback is empty for every
 * button, so a click has no effect.
 */
package com.prirevo.wg01.widget;

import android.content.DialogInterface;

//does nothing
final class NoopClickListener implements DialogInterface.OnClickListener {
	final WidgetPreferences preferences;
	
	NoopClickListener(WidgetPreferences preferences) {
		this.preferences = preferences;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
    }
}
