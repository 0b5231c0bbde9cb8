package com.prirevo.wg01.widget;

import com.prirevo.browser.comp.SelectionListener;

//finishes the update once the capture task reports its result
final class ResultForwarder implements SelectionListener {
	final UpdateHandler handler;
	ResultForwarder(UpdateHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onSelectionChanged(boolean result) {
		// A failed capture (false) is finished as an error. The result is reported either way.
		AppWidgetUpdater.finishUpdate(handler.updater, !result);
		handler.updater.reportResult();
	}	
}
