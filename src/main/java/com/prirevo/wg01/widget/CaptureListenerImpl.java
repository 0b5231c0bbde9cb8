/*
 * Receives the web view's region-selection callbacks during an update, and only errors lead to any
 * action. Codes 0 and 1 log that the clip region was not found, -1 logs an unknown error, and
 * every code then finishes the update as failed. Any other code leaves the previous log line in
 * place.
 */
package com.prirevo.wg01.widget;

import com.prirevo.clip.R;
import com.prirevo.browser.comp.SelectRegionListener;
import com.prirevo.browser.comp.compWebView;

final class CaptureListenerImpl implements SelectRegionListener {
	final AppWidgetUpdater owner;
	
	CaptureListenerImpl(AppWidgetUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEnableSelectingChanged(compWebView view, boolean enabled) {
	}

	@Override
	public void onSelectRegion(compWebView view, String expectedDomPath, int x, int y, int width, int height, int bottom) {
	}
	
	@Override
	public void onError(int errorCode) {
		switch (errorCode) {
		case 0:
		case 1:
			owner.settings.setLastLog(owner.formatLog(
					owner.getString(R.string.log_clip_region_not_found), true));
			break;
		case -1:
			owner.settings.setLastLog(owner.formatLog(
					owner.getString(R.string.log_unknown), true));
			break;
		default:			
		}
		AppWidgetUpdater.finishUpdate(owner, true);
	}
}
