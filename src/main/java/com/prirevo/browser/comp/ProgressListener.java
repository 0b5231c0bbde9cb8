/*
 * Callback receiving a compWebView's load progress, from 0 to 100.
 */
package com.prirevo.browser.comp;

public interface ProgressListener
{
	void onProgress(final compWebView view, final int progress);
}
