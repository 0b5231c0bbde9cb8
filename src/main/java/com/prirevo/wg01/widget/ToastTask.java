package com.prirevo.wg01.widget;

import android.widget.Toast;

/**
 * Shows a Toast for the service when posted to a handler.
 */
final class ToastTask implements Runnable {
	final AppWidgetUpdateService service;
	final String message;

	/**
	 * Creates the task for the given service and message.
	 */
	ToastTask(AppWidgetUpdateService service, String message) {
		this.service = service;
		this.message = message;
	}
	
	/**
	 * Shows the message, reusing the service's toast if there is one.
	 */
	@Override
	public final void run() {
		// A single toast is reused, so a new message replaces the shown text instead of queueing
		// another toast. This must run on the main thread.
		if (service.toast == null) {
			service.toast = Toast.makeText(service, message, Toast.LENGTH_SHORT);
		} else {
			service.toast.setText(message);
		}
		service.toast.show();
	}

}
