/*
 * Handles each URL the browser component reports by pushing it onto the helper's navigation
 * history and then loading it with openUrl.
 */
package com.prirevo.clip;

import com.prirevo.framework.HistoryEntry;
import com.prirevo.browser.comp.UrlCheckListener;

final class ClipHelperUrlListener implements UrlCheckListener {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperUrlListener(actWidgetClipHelper helper) {
		this.actWidgetClipHelper = helper;
	}

	@Override
	public final boolean shouldHandle(String url) {
		// Push onto navigation stack
		actWidgetClipHelper.navigationHistory.push(new HistoryEntry(url));

		// Load the page
		actWidgetClipHelper.openUrl(url);
		
		// Always returns false, after the URL has been recorded and opened.
		return false;
	}
}
