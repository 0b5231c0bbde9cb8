/*
 * Stops the whole service regardless of running updates; it is posted three minutes after each
 * start request.
 */
package com.prirevo.wg01.widget;

final class StopServiceTask implements Runnable {
	final AppWidgetUpdateService service;
	
	StopServiceTask(AppWidgetUpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.stopSelf();
	}
}
