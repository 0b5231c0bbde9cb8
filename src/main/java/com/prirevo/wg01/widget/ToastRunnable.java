/*
 * Posted to the main looper by showToast. It creates the owner's toast on first use and afterwards
 * only replaces its text, so rapid messages update one toast instead of stacking.
 */
package com.prirevo.wg01.widget;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final AppWidgetUpdater owner;
	final String time;
	
	ToastRunnable(AppWidgetUpdater owner, String time) {
		this.owner = owner;
		this.time = time;
	}
	
	@Override
	public void run() {
		if (owner.toast == null) {
			owner.toast = Toast.makeText(owner.service, time, Toast.LENGTH_SHORT);
		} else {
			owner.toast.setText(time);
		}
		owner.toast.show();
	}
}
