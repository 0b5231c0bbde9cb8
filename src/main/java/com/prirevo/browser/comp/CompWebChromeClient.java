/*
 * Handles WebView page events for a compWebView. Alerts are confirmed at once. Once load progress
 * reaches 85, the view's timeoutTask is scheduled on its handler, and progress is passed to an
 * optional listener. While the view's extractPending flag is set, new windows are refused and
 * confirm and prompt dialogs are cancelled.
 */
package com.prirevo.browser.comp;

import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.prirevo.framework.Logger;

final class CompWebChromeClient extends WebChromeClient
{
	final compWebView webView;

	CompWebChromeClient(final compWebView webView)
	{
		this.webView = webView;
	}

	public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult jsResult)
	{
		Logger.reset();
		// The alert is confirmed without showing anything, and returning true tells the WebView
		// the dialog was handled.
		jsResult.confirm();
		return true;
	}

	public final void onProgressChanged(final WebView view, final int loadProgress)
	{
		Logger.reset();
		// Each progress update first drops any pending timeoutTask, so at most one stays scheduled
		// and it counts from the latest update at or above 85.
		this.webView.handler.removeCallbacks(this.webView.timeoutTask);
		if (loadProgress >= 85)
		{
			this.webView.resetRequested = true;
			if (this.webView.extractSettings == null)
			{
				this.webView.handler.postDelayed(this.webView.timeoutTask, 1000L);
			}
			else
			{
				int delay = 3000;
				try
				{
					// The waiting time is read in seconds: "5" gives 5000 ms. A non-numeric or
					// missing value throws, and the 3000 ms default is kept.
					delay = 1000 * Integer.parseInt(this.webView.extractSettings.getWaitingPage());
				}
				catch (Exception ex)
				{
				}
				this.webView.handler.postDelayed(this.webView.timeoutTask, delay);
			}
		}
		else
		{
			this.webView.resetRequested = false;
		}
		this.webView.loadProgress = loadProgress;
		if (this.webView.progressListener != null)
			this.webView.progressListener.onProgress(this.webView, loadProgress);
	}

	public final boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg)
	{
		// Returning false while an extraction is pending refuses the new window without asking the
		// default handler.
		return !this.webView.extractPending && super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult jsResult)
	{
		// While an extraction is pending, confirm and prompt are cancelled and reported as handled,
		// so the default dialogs are not shown and the page script goes on.
		if (this.webView.extractPending)
			jsResult.cancel();
		return this.webView.extractPending || super.onJsConfirm(view, url, message, jsResult);
	}

	public final boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult jsPromptResult)
	{
		if (this.webView.extractPending)
			jsPromptResult.cancel();
		return this.webView.extractPending || super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
	}
}
