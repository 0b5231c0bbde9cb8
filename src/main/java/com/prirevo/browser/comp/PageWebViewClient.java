/*
 * Hooks WebView page events into compWebView's shared state. It clears jsReady when a page starts,
 * resets progress and defers to the URL interceptor when a link is followed, and restarts the
 * page-ready timer on every resource load.
 */
package com.prirevo.browser.comp;

import com.prirevo.framework.Logger;

final class PageWebViewClient extends android.webkit.WebViewClient {
	final compWebView webView;

	PageWebViewClient(compWebView compwebview) {
		super();
		webView = compwebview;
	}

	@Override
	public final void onPageStarted(android.webkit.WebView wv, String url, android.graphics.Bitmap bitmap) {
		webView.jsReady = false;
		super.onPageStarted(wv, url, bitmap);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView wv, String url) {
		
		// A followed link starts a new load, so the ready notice is re-armed and listeners see
		// progress 0.
		webView.loadNotified = false;
		webView.loadProgress = 0;
		
		if (webView.progressListener != null) {
			webView.progressListener.onProgress(webView, webView.loadProgress);
		}

		boolean flag;
		// With an interceptor set, its answer alone decides; true keeps the WebView from loading
		// the URL itself.
		if (webView.urlInterceptor != null) {
			flag = webView.urlInterceptor.shouldHandle(url);
		}
		else {
			flag = super.shouldOverrideUrlLoading(wv, url);
		}

		return flag;
	}

	@Override
	public final void onPageFinished(android.webkit.WebView wv, String url) {
		Logger.reset();
		super.onPageFinished(wv, url);
	}

	@Override
	public final void onLoadResource(android.webkit.WebView wv, String url) {
		
		// Each resource load cancels and reposts timeoutTask, so PageReadyRunnable runs only after
		// loading stays quiet for the whole delay.
		webView.handler.removeCallbacks(webView.timeoutTask);
		if (webView.extractSettings == null) {
			// Without widget settings the wait is 1 s once loadProgress is above 85, and 5 s
			// otherwise.
			webView.handler.postDelayed(webView.timeoutTask, webView.loadProgress > 85 ? 1000L : 5000L);
		} else {
			int delay = 1000;
					
			try {
				// The settings value is taken as seconds; for example "3" gives 3000 ms above 85
				// percent and 6000 ms otherwise, and an unparseable value keeps 1000 and 2000 ms.
				delay = Integer.parseInt(webView.extractSettings.getWaitingPage()) * 1000;
			} 
			catch (Exception ignored) {
			}
			
			webView.handler.postDelayed(webView.timeoutTask, webView.loadProgress > 85 ? delay : delay * 2);
		}
		
		super.onLoadResource(wv, url);
	}
}
