/*
 * Wraps the platform WebView for a page-extraction workflow. It installs PageWebViewClient and a
 * chrome client, injects script text from AppUtils into loaded pages, and drives that script
 * through javascript: URLs. Package-private fields carry the shared state: loadNotified and
 * timeoutTask let PageReadyRunnable fire the ready listener once per load, jsReady records whether
 * the extraction script is in the current page, and the listener fields are read by the client
 * classes. Those clients take effect only after configureSettings installs them. Setting
 * captureRequested makes the next draw save PNG snapshots.
 */
package com.prirevo.browser.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.prirevo.framework.Logger;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class compWebView extends android.webkit.WebView {

	/**
	 * Bound to the looper of the thread that constructs the view; PageWebViewClient posts
	 * timeoutTask to it.
	 */
	android.os.Handler handler = new android.os.Handler();
	/**
	 * Set once PageReadyRunnable has notified readyListener; cleared by a non-javascript load, a
	 * followed link or resetState, each of which re-arms the notice.
	 */
	boolean loadNotified = false;
	boolean resetRequested = false;
	/**
	 * Gates every EasyExtract call below; cleared by page start, reload, a non-javascript loadUrl
	 * and resetJsReady.
	 */
	boolean jsReady = false;
	boolean extractPending = false;
	/**
	 * Compared with 85 by PageWebViewClient to choose the ready delay; reset to 0 when a link is
	 * followed.
	 */
	int loadProgress = 0;
	public int regionWidth = 1;
	public int regionHeight = 1;
	private android.graphics.Canvas lastCanvas = null;

	WebViewReadyListener readyListener = null;
	ProgressListener progressListener = null;
	ExtractListener pageListener = null;
	UrlCheckListener urlInterceptor = null;
	LoginListener lifecycleListener = null;
	PageLeavingHandler finishListener = null;
	SelectRegionListener extractListener = null;
	WidgetPrefs extractSettings = null;

	public boolean captureRequested = false;

	/**
	 * A single shared instance, so removeCallbacks in PageWebViewClient can cancel the one pending
	 * post.
	 */
	Runnable timeoutTask = new PageReadyRunnable(this);

	android.webkit.WebViewClient webViewClient = new PageWebViewClient(this);

	public compWebView(Context context) {
		super(context);
	}
	
	public compWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public compWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {

		android.graphics.Bitmap bm = null;
		
		// When a capture is requested, draw into an offscreen bitmap and save it as PNG snapshots
		if (this.captureRequested) {
			// The snapshot bitmap has a fixed 780×1280 size regardless of the view's size.
			int width  = 780;
		    int height = 1280;
		    bm = android.graphics.Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    canvas.setBitmap(bm);
		}

		super.onDraw(canvas);

		if (this.captureRequested) {
			canvas.save();
			
			// Cleared first, so later frames draw normally.
			this.captureRequested = false;
			
			int count = 2;
			// The translations add up: pass 0 draws shifted up 780 pixels and pass 1 up 1560, each
			// written to snapDir as yyyyMMdd_HHmmss_<pass>.png. PNG ignores the quality value of
			// 80.
			for (int i = 0; i < count; i++) {
				
				canvas.translate(0, -780);
			    super.onDraw(canvas);
			    
			    FileOutputStream fos = null;
				try {

					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String date = dateFormat.format(new Date());
					String path = AppUtils.snapDir + date + "_" + i + ".png";

					fos = new FileOutputStream(path);
					bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, fos);
					fos.close();
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		    
			// Frees the bitmap's pixels once both files are written; restore then undoes the
			// accumulated translation.
			bm.recycle();
			canvas.restore();
		}

		lastCanvas = canvas;
	}

	public final void setExtractPending() {
		extractPending = true;
	}

	public final void setExtractSettings(WidgetPrefs sets) {
		extractSettings = sets;
	}

	@SuppressLint("NewApi")
	public final void configureSettings() {
		
		getSettings().setBuiltInZoomControls(true);
		
		// setDisplayZoomControls exists from API 11, so older versions keep the built-in zoom
		// controls without this call.
		if (AppUtils.sdkVersion > 10) {
			getSettings().setDisplayZoomControls(false);
		}

		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setSaveFormData(false);
		getSettings().setSavePassword(false);

		getSettings().setJavaScriptEnabled(true);
		
		setWebChromeClient(new CompWebChromeClient(this));

		setWebViewClient(webViewClient);

		// Before API 17 every public method of the bridge, getClass() included, is open to the page.
		if (AppUtils.sdkVersion >= 17) {
			addJavascriptInterface(new JsInterface(this), "myJSInterface");
		}
	}

	public final void setSelectingEnabled(boolean enabled) {

		// The first call only injects the script, with no extraction path, and does not send the
		// enabled value; later calls pass it to EasyExtract.enableSelecting.
		if (!jsReady) {
			injectReadability("", 0, false);
			jsReady = true;
		}
		else {
			loadUrl("javascript:(function(){EasyExtract.enableSelecting(" + enabled + ");})();");
		}
	}

	public final void injectReadability(String path, int bodyWidth, boolean startAutoScroll) {

		Logger.reset();
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:(function(){");
		sb.append("window.baseUrl='http://localhost:8080/';");
		// An empty path leaves extractDomPath unset; otherwise jsString makes it a quoted literal,
		// so quotes or backslashes in the path stay inside the string.
		sb.append(path.isEmpty() ? "" : "extractDomPath=" + jsString(path) + ";");
		sb.append("bodyWidth=" + bodyWidth + ";");
		sb.append(startAutoScroll ? "isAutoScroll=true;" : "");
		sb.append("_readability_script=document.createElement('SCRIPT');");

		sb.append("_readability_script.type='text/javascript';");
		// The text from AppUtils.getExtractScript is inserted raw as an expression, so it must
		// evaluate in JavaScript to the script source.
		sb.append("_readability_script.innerHTML=");
		sb.append(AppUtils.getExtractScript());
		sb.append(";");

		sb.append("document.getElementsByTagName('head')[0].appendChild(_readability_script);");
		sb.append("})();");
		loadUrl(sb.toString());
		// Marked ready as soon as the URL is issued, before the page has run it.
		jsReady = true;
	}

	@SuppressWarnings("unused")
	public final void injectLoginScript(String loginJson, boolean autoLogin) {

		StringBuilder sb = new StringBuilder();
		sb.append("javascript:(function(){");
		// Works like injectReadability but injects the login script, with optional login JSON and
		// an auto-login flag; jsReady is left unchanged.
		sb.append(loginJson.isEmpty() ? "" : "loginJsonString=" + jsString(loginJson) + ";");
		sb.append(autoLogin ? "autoLogin=true;" : "");

		sb.append("_readability_script=document.createElement('SCRIPT');");
		sb.append("_readability_script.type='text/javascript';");
		sb.append("_readability_script.innerHTML=");
		sb.append(AppUtils.getLoginScript());
		sb.append(";");
		sb.append("document.getElementsByTagName('head')[0].appendChild(_readability_script);");
		sb.append("})();");
		loadUrl(sb.toString());
	}

	public final void expand() {

		// When the script is not in the page, the EasyExtract call is skipped and Logger.release
		// runs instead; each method below uses the same guard.
		if (!jsReady) {
			Logger.release();
		}
		else {
			loadUrl("javascript:(function(){EasyExtract.expand();})();");
		}
	}

	public final void extract() {
		if (!jsReady) {
			Logger.release();
		} 
		else {
			loadUrl("javascript:(function(){EasyExtract.extract();})();");
		}
	}

	public final void extractByPath(String path) {
		if (!jsReady) {
			Logger.release();
		}
		else {
			loadUrl("javascript:(function(){EasyExtract.extractByPath(" + jsString(path) + ");})();");
		}
	}

	public final void clearSelection() {
		if (!jsReady) {
			Logger.release();
		}
		else {
			loadUrl("javascript:(function(){EasyExtract.clearSelectedRegion();})();");
		}
	}

	public final void selectFirstElementByPath(String path) {
		if (!jsReady) {
			Logger.release();
		}
		else {
			loadUrl("javascript:(function(){EasyExtract.selectFirstElementByPath(" + jsString(path) + ");})();");
		}
	}

	public final void setReadyListener(WebViewReadyListener l) {
		readyListener = l;
	}

	public final void setPageListener(ExtractListener l) {
		pageListener = l;
	}

	public final void setProgressListener(ProgressListener l) {
		progressListener = l;
	}

	public final void setExtractListener(SelectRegionListener l) {
		extractListener = l;
	}

	public final void setUrlInterceptor(UrlCheckListener l) {
		urlInterceptor = l;
	}

	public final void setLifecycleListener(LoginListener l) {
		lifecycleListener = l;
	}

	public final void setFinishListener(PageLeavingHandler l) {
		finishListener = l;
	}

	/**
	 * javascript: URLs run script in the current page, so they keep jsReady and loadNotified; any
	 * other URL is a new load and clears both. A null URL is ignored.
	 */
	@Override
	public void loadUrl(String url) {

		if(url != null) {
			if (url.indexOf("javascript:") != 0) {
				loadNotified = false;
				jsReady = false;
			}
			super.loadUrl(url);
		}
	}

	public final void resetState() {
		loadNotified = false;
		resetRequested = false;
	}

	public final void resetJsReady() {
		jsReady = false;
	}

	// Builds a single-quoted JavaScript string literal, writing every non-alphanumeric character as a \\uXXXX escape
	private static String jsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			}
			else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * A reload replaces the page along with any injected script, so jsReady is cleared first.
	 */
	@Override
	public void reload() {
		jsReady = false;
		super.reload();
	}

}
