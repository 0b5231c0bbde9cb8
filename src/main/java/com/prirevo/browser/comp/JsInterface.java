/*
 * Exposes methods that page JavaScript calls through the WebView's JavaScript bridge. Each method
 * updates fields on the shared compWebView or forwards to whichever of its listeners is set. These
 * calls arrive on a WebView background thread. Only the login result is posted to the view's
 * handler; every other listener is invoked directly on the calling thread.
 */
package com.prirevo.browser.comp;

import com.prirevo.framework.Logger;
import com.prirevo.wg01.prefs.AppUtils;

public final class JsInterface
{
	final compWebView webView;

	public JsInterface(final compWebView webView)
	{
		this.webView = webView;
	}

	@android.webkit.JavascriptInterface
	public final void onLoginDone(final boolean success)
	{
		// Only the listener's presence is checked here. LoginDoneTask reads the listener again
		// when the handler runs it.
		if (this.webView.lifecycleListener != null)
			this.webView.handler.post(new LoginDoneTask(this, success));
	}

	@android.webkit.JavascriptInterface
	public final String onPageLeaving(final String json)
	{
		this.webView.loadNotified = false;
		// The returned string goes back to the calling script. It is the finishListener's rewrite
		// of the JSON, or an empty string when no finishListener is set.
		return this.webView.finishListener != null ? this.webView.finishListener.rewrite(json) : "";
	}

	@android.webkit.JavascriptInterface
	public final boolean isEnableCookies()
	{
		// Cookies count as disabled when no extract settings are present.
		boolean enabled = false;
		if (this.webView.extractSettings != null)
			enabled = this.webView.extractSettings.isCookiesEnabled();
		else
			Logger.release();
		return enabled;
	}

	@android.webkit.JavascriptInterface
	public final void saveHTMLSource(final String htmlSource)
	{
		// A null source or missing settings starts no download.
		if (htmlSource == null)
			Logger.release();
		else if (this.webView.extractSettings != null)
			UrlUtils.startDownload(htmlSource, AppUtils.escapeJs(this.webView.extractSettings.getSaveTitle()));
		else
			Logger.release();
	}

	@android.webkit.JavascriptInterface
	public final void finishExtract(final String domPath, final String content, final int regionWidth, final int regionHeight, final int x, final int y, final int screenWidth)
	{
		// The size is stored on the view before the pageListener is called, and the listener
		// receives those stored values.
		this.webView.regionWidth = regionWidth;
		this.webView.regionHeight = regionHeight;
		if (this.webView.pageListener != null)
			this.webView.pageListener.onExtracted(domPath, content, this.webView.regionWidth, this.webView.regionHeight, x, y, screenWidth);
	}

	@android.webkit.JavascriptInterface
	public final void getExtractSizeCallBack(final int regionWidth, final int regionHeight)
	{
		// Only records the region size; no listener is notified.
		this.webView.regionWidth = regionWidth;
		this.webView.regionHeight = regionHeight;
	}

	@android.webkit.JavascriptInterface
	public final void hasSelectedRegionResponse(final boolean selected)
	{
	}

	@android.webkit.JavascriptInterface
	public final void onError(final int errorCode, final String functionName)
	{
		if (this.webView.extractListener != null)
			this.webView.extractListener.onError(errorCode);
	}

	@android.webkit.JavascriptInterface
	public final void onSelectRegionResponse(final String domPath, final int regionWidth, final int regionHeight, final int x, final int y, final int screenWidth)
	{
		if (this.webView.extractListener != null)
			this.webView.extractListener.onSelectRegion(this.webView, domPath, regionWidth, regionHeight, x, y, screenWidth);
	}

	@android.webkit.JavascriptInterface
	public final void showInnerImagesCallBack(final String message)
	{
		// Clears the view's state and restarts timeoutTask to fire in 1000 ms.
		this.webView.resetState();
		this.webView.handler.postDelayed(this.webView.timeoutTask, 1000L);
	}

	@android.webkit.JavascriptInterface
	public final void onEnableSelectingChanged(final boolean enabled)
	{
		this.webView.resetState();
		if (this.webView.extractListener != null)
			this.webView.extractListener.onEnableSelectingChanged(this.webView, enabled);
	}
}
