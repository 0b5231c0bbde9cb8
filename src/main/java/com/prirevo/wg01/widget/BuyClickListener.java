package com.prirevo.wg01.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Buy and Donate buttons: open the store page of the licence package. A missing store app ends in
 * a toast.
 */
final class BuyClickListener implements DialogInterface.OnClickListener {
	final WidgetPreferences preferences;
	BuyClickListener(WidgetPreferences preferences) {
		this.preferences = preferences;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.prirevo.wg01.license"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			preferences.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(preferences, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
