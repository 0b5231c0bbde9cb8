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
	public final void onLoginDone(final boolean b)
	{
		// The listener call is posted to the view's handler instead of being made here, so it runs
		// on the handler's thread. With no listener the result is dropped.
		if (this.webView.lifecycleListener != null)
			this.webView.handler.post(new LoginDoneTask(this, b));
	}

	@android.webkit.JavascriptInterface
	public final String onPageLeaving(final String s)
	{
		// Cleared on every page exit, even when no rewriter is set.
		this.webView.loadNotified = false;
		// Script receives an empty string when no finishListener is set.
		return this.webView.finishListener != null ? this.webView.finishListener.rewrite(s) : "";
	}

	@android.webkit.JavascriptInterface
	public final boolean isEnableCookies()
	{
		// Reports false when no extract settings exist.
		boolean b = false;
		if (this.webView.extractSettings != null)
			b = this.webView.extractSettings.isCookiesEnabled();
		else
			Logger.release();
		return b;
	}

	@android.webkit.JavascriptInterface
	public final void saveHTMLSource(final String s)
	{
		if (s == null)
			Logger.release();
		else if (this.webView.extractSettings != null)
			UrlUtils.startDownload(s, AppUtils.escapeJs(this.webView.extractSettings.getSaveTitle()));
		else
			Logger.release();
	}

	@android.webkit.JavascriptInterface
	public final void finishExtract(final String s, final String s2, final int contentScale, final int imageScale, final int mineCountKnowledge1, final int mineCountKnowledge2, final int mineCountKnowledge3)
	{
		// The scales are stored on the view first, so later reads match what the listener
		// received.
		this.webView.contentScale = contentScale;
		this.webView.imageScale = imageScale;
		if (this.webView.pageListener != null)
			this.webView.pageListener.onExtracted(s, s2, this.webView.contentScale, this.webView.imageScale, mineCountKnowledge1, mineCountKnowledge2, mineCountKnowledge3);
	}

	@android.webkit.JavascriptInterface
	public final void getExtractSizeCallBack(final int contentScale, final int imageScale)
	{
		this.webView.contentScale = contentScale;
		this.webView.imageScale = imageScale;
	}

	@android.webkit.JavascriptInterface
	public final void hasSelectedRegionResponse(final boolean b)
	{
	}

	@android.webkit.JavascriptInterface
	public final void onError(final int n, final String s)
	{
		if (this.webView.extractListener != null)
			this.webView.extractListener.onError(n);
	}

	@android.webkit.JavascriptInterface
	public final void onSelectRegionResponse(final String s, final int contentScale, final int imageScale, final int mineCountKnowledge1, final int mineCountKnowledge2, final int mineCountKnowledge3)
	{
		if (this.webView.extractListener != null)
			this.webView.extractListener.onSelectRegion(this.webView, s, contentScale, imageScale, mineCountKnowledge1, mineCountKnowledge2, mineCountKnowledge3);
	}

	@android.webkit.JavascriptInterface
	public final void showInnerImagesCallBack(final String s)
	{
		this.webView.resetState();
		// Resets state, then arms the timeout one second out.
		this.webView.handler.postDelayed(this.webView.timeoutTask, 1000L);
	}

	@android.webkit.JavascriptInterface
	public final void onEnableSelectingChanged(final boolean b)
	{
		// State is reset even when no listener is attached.
		this.webView.resetState();
		if (this.webView.extractListener != null)
			this.webView.extractListener.onEnableSelectingChanged(this.webView, b);
	}
}
