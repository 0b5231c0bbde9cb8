/*
 * Runs as compWebView's timeoutTask once resource loading has stayed quiet. It uses loadNotified
 * as a guard, so the ready listener fires once per load.
 */
package com.prirevo.browser.comp;

import com.prirevo.framework.Logger;

final class PageReadyRunnable implements Runnable {
	final compWebView webView;

	PageReadyRunnable(compWebView compwebview) {
		webView = compwebview;
	}

	@Override
	public final void run() {
		Logger.reset();
		if (!webView.loadNotified) {
			webView.loadNotified = true;
			if (webView.readyListener != null) {
				webView.readyListener.onReady(webView);
			}
		}
	}
}
