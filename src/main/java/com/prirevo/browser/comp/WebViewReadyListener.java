/*
 * Callback notified with a compWebView once it is ready.
 */
package com.prirevo.browser.comp;

public interface WebViewReadyListener
{
	void onReady(final compWebView view);
}
