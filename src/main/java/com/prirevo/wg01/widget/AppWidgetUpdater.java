/*
 * Drives one widget's refresh. An offscreen web view, sized to the saved widget, loads the saved
 * page, optionally after a login page and an injected login script. It then extracts a region,
 * compares its text with the last saved text and, if enough changed, captures the region into
 * image slices. Progress moves through the state field in onReady and through delayed messages on
 * UpdateHandler, which reads the clip fields, hasContent and settings directly. startLoading
 * begins a load, finishUpdate records the time and outcome and refreshes the widget, and pause or
 * destroy set stopped so queued steps are dropped.
 */
package com.prirevo.wg01.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.graphics.Picture;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prirevo.clip.R;
import com.prirevo.clip.actBase;
import com.prirevo.wg01.scrollablewidget.ScrollableWidgetHandler;
import com.prirevo.browser.comp.ExtractListener;
import com.prirevo.browser.comp.LoginConfig;
import com.prirevo.browser.comp.LoginListener;
import com.prirevo.browser.comp.Marker;
import com.prirevo.browser.comp.PageLeavingHandler;
import com.prirevo.browser.comp.ProgressListener;
import com.prirevo.browser.comp.SelectRegionListener;
import com.prirevo.browser.comp.ListenerHolder;
import com.prirevo.browser.comp.WebViewReadyListener;
import com.prirevo.browser.comp.compWebView;
import com.prirevo.framework.Logger;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.SnapSizes;
import com.prirevo.wg01.prefs.TextMatcher;
import com.prirevo.wg01.prefs.WidgetPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * A widget updater. 
 * The actual updater of each widget. 
 */
public final class AppWidgetUpdater implements LoginListener,
		WebViewReadyListener, PageLeavingHandler, ProgressListener,
		ExtractListener {
	private static String logTag = "[AppWidgetUpdater]";
	
	AppWidgetUpdateService service = null; 
	int appWidgetId = -1;
	private int lastResultId = -1;
	private Handler handler = null;
	private AppWidgetManager appWidgetManager = null;
	WidgetPrefs settings = null;
	compWebView webView = null;
	WidgetDimensions screenSize = null;
	/**
	 * Set by pause and destroy and cleared by startLoading; UpdateHandler ignores every message
	 * while it is true.
	 */
	boolean stopped = false;
	private boolean loading = false;
	/**
	 * True when the extracted text changed by at least the configured percentage, or could not be
	 * compared; UpdateHandler captures only when this or showProgress is set.
	 */
	boolean hasContent = false;
	/**
	 * Percentage of the new text that differs from the stored text, or 0 when no comparison ran;
	 * reportResult sends progress > 0.
	 */
	private int progress = 0;

	/**
	 * Timestamps log lines; finishUpdate builds the widget label with a separate 12-hour format.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Clip region from onExtracted; startCapture scales its own copies, so these fields stay
	 * unscaled.
	 */
	int clipX = 0;
	int clipY = 0;
	int clipWidth = 0;
	int clipHeight = 0;
	int clipBottom = 0;
	
	private RemoteViews remoteViews = null;
	/**
	 * Makes the update visible: it shows the loading spinner, toasts the outcome and lets
	 * unchanged content still be captured.
	 */
	boolean showProgress = false;
	private boolean refreshOnCreate = false;
	private boolean forceRefresh = false;
    
	/**
	 * Load step, advanced by onReady and by MSG_RESTART through LOGIN_PAGE, LOGIN_SCRIPT,
	 * PAGE_LOADING and PAGE_READY.
	 */
	int state = LoadState.IDLE;
	private LoginConfig pageInfo = null;
	
	/**
	 * ToastRunnable reuses this one toast, so successive messages replace its text.
	 */
	Toast toast = null;
    
	/**
	 * Constructor - with existing web gadget
	 * @param actService - update service.
	 * @param appWidgetId - current widget instance id.
	 */
	public AppWidgetUpdater(AppWidgetUpdateService actService, int appWidgetId,
			boolean showProgress, boolean refreshOnCreate, boolean forceRefresh) {
		
		logTag = logTag + "[" + appWidgetId + "]";
		
		this.service = actService;
		SnapSizes.loadSnapDimensions(service);
		this.appWidgetId = appWidgetId;
		this.showProgress = showProgress;
		this.refreshOnCreate = refreshOnCreate;
		this.forceRefresh = forceRefresh;

		handler = new UpdateHandler(this);
		settings = new WidgetPrefs(service, this.appWidgetId);
		remoteViews = new RemoteViews(service.getPackageName(),
				R.layout.appwidget_provider_fitstart);
		remoteViews.setInt(R.id.widget_header, "setBackgroundColor",
				settings.getTitleBgColor());

		this.appWidgetManager = AppWidgetManager.getInstance(service);
		settings.resetSavedShowingControls();
        //get saved widget size
        screenSize = new WidgetDimensions(service, settings.getSavedWidgetSize());

		// Has to run before any WebView is created in the process, so that capturePicture records
		// the whole document and not only the visible part.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}

		webView = new compWebView(service);
		webView.setExtractSettings(settings);
		webView.setExtractPending();
		// The view is never attached to a window, so it is measured and laid out by hand at the
		// saved widget size for the page to render at that width.
		webView.measure(
				View.MeasureSpec.makeMeasureSpec(screenSize.getScreenWidth(),
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screenSize.getScreenHeight(),
						View.MeasureSpec.EXACTLY));
		webView.layout(0, 0, webView.getMeasuredWidth(),
				webView.getMeasuredHeight());
		webView.setProgressListener(this);
		webView.setReadyListener(this);
		webView.setPageListener(this);
		webView.setLifecycleListener(this);
		webView.setFinishListener(this);
		// Extraction errors go to CaptureListenerImpl, which finishes the update as failed.
		webView.setExtractListener(captureListener);

		// Queues the finish step at once, so the widget is refreshed and a result is reported
		// without waiting for a page load.
		if (refreshOnCreate) {
			handler.sendEmptyMessage(UpdateHandler.MSG_HANDLE_FINISH);
		}
	}

	/**
	 * Show notification after update is finished
	 * @param up - AppWidgetUpdater class instance.
	 * @param hasError - whether the update failed.
	 */
	static void finishUpdate(AppWidgetUpdater up, final boolean hasError) {
		// Widgets with no saved URL get no timestamp, refresh, toast or log.
		if (up.settings.getSavedUrl().length() == 0) {
			// skip widgets without a saved url
			return;
		}
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(up.service);		
		String uiRefreshLabel = DateFormat.format(
				"yyyy/MM/dd h:mmaa", new Date()).toString();
		
		// update widget last update time
		up.settings.setLastUpdate(uiRefreshLabel);
		up.settings.setLastUpdateMs(new Date().getTime());
        up.settings.setLastUpdateResult(hasError);
		
		ScrollableWidgetHandler.updateWidget(up.service, appWidgetManager,
				up.appWidgetId);
		new StringBuilder("updateAppWidget from service finished - appWidgetId=")
				.append(up.appWidgetId);
		Logger.reset();
		
		// The error toast shows the log line the caller wrote before finishing, such as the
		// region-not-found line from CaptureListenerImpl.
		if (up.showProgress) {
			if (!hasError) {
				up.showToast(up.service.getResources().getString(
						R.string.widget_update_success));
			} else {
				up.showToast(up.settings.getLastLog());
			}
		}
		
		// Only a success replaces the stored log, so a failure message stays until the next
		// successful update.
		if (!hasError) {
			up.settings.setLastLog(up.formatLog("", false));
		}		
	}

	public static ListenerHolder startCapture(compWebView view, int appWidgetId,
			WidgetDimensions screenSize, WidgetPrefs settings, int clipX,
			int clipY, int clipWidth, int clipHeight, int bottom) {
		// On newer SDKs the clip values are converted to picture pixels before capture; older SDKs
		// pass them through unchanged.
		if (AppUtils.sdkVersion > 18) {
			DisplayMetrics metrics = view.getResources().getDisplayMetrics();
			int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
			// The shorter display side, whatever the orientation.
			int screenHeightInPixel = screenHeight >= screenWidth ? screenWidth
					: screenHeight;
			// Example on a 1080-pixel short side with density 2: bottom 600 gives 1200 > 1080, so
			// scale-down mode; with clipX 400 the divisor is max(400, 600) = 600, scaleDown is 1.8
			// and clipX becomes 720. Bottom 500 gives 1000 <= 1080, so every value is just
			// doubled.
			if (bottom * metrics.density > screenHeightInPixel) {
				// scale down mode
				int elementWidth = clipX > bottom ? clipX : bottom;
				float scaleDown = (screenHeightInPixel + 0f) / elementWidth;
				clipX = (int) (scaleDown * clipX);
				clipY = (int) (scaleDown * clipY);
				clipWidth = (int) (scaleDown * clipWidth);
				clipHeight = (int) (scaleDown * clipHeight);
			} else {
				// normal mode
				clipX = (int) (metrics.density * clipX);
				clipY = (int) (metrics.density * clipY);
				clipWidth = (int) (metrics.density * clipWidth);
				clipHeight = (int) (metrics.density * clipHeight);
			}
		}

		// The picture is recorded here so that CaptureTask can replay it in the background without
		// touching the view.
		Picture picture = view.capturePicture();

		ListenerHolder holder = new ListenerHolder();

		// The holder is returned before the task finishes; the caller sets its listener to receive
		// the boolean result.
		new CaptureTask().execute(appWidgetId, screenSize, settings, clipX, clipY,
				clipWidth, clipHeight, picture, holder);

		return holder;
	}
		
	@Override
	public String rewrite(String url) {
		Logger.reset();
		return "";
	}

	/**
	 * Check if web gadget loading should begin and update web gadget updater
	 * state
	 */
	public void startLoading() {
		// Cleared here so that messages queued by this load are handled even after an earlier
		// pause.
		stopped = false;
		loading = true;
		WidgetHelper.scheduleUpdate(service, appWidgetId, -1);

		new StringBuilder("onStartCommand is called - SCREEN_WIDTH = ")
				.append(screenSize.getScreenWidth()).append("appWidgetId=").append(appWidgetId);
		Logger.reset();
		// The spinner appears only for visible or forced refreshes; background updates leave the
		// widget as it is.
		if (showProgress || refreshOnCreate || forceRefresh) {
			remoteViews.setViewVisibility(R.id.prgLoadingCircle, View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}

		webView.configureSettings();

		// A SecurityException from setting the render priority is ignored and loading continues.
		try {
			webView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.LOW);
		} catch (SecurityException e) {

		}

		settings.isSavedUserAgent();

		// The sync manager is created before sync() is called; cookies are accepted so a login
		// session carries into the later load of the saved URL.
		CookieSyncManager syncManager = CookieSyncManager
				.createInstance(webView.getContext());
		CookieManager.getInstance().setAcceptCookie(true);
		syncManager.sync();
		
		// load login info if it's present
		String loginJson = settings.getLoginJson();
		// Unlicensed users get a three-day login trial counted from the saved trial start.
		if (!loginJson.isEmpty() && !actBase.isLicensed(service)) {
			// check trial start/remaining days
			long licStart = settings.getLoginTrialStart();			
			int remainingDays = 3;			
			if (licStart > 0) {
				// Elapsed days are truncated. A start 2.9 days ago gives 3 - 2 = 1; a start 3 days
				// ago gives 0, which drops the login and loads the saved URL directly. A start of
				// 0 keeps all 3 days.
				remainingDays = 3 - (int)((new Date().getTime() - licStart) / 1000 / 3600 / 24);
			}		
			if (remainingDays <= 0) {
				loginJson = "";
				actBase.showTrialExpired(service);
			}
		}
		
		// Without a login the saved page loads at once; otherwise the login URL loads first, and
		// onReady chains the login script and the reload.
		if (loginJson.isEmpty()) {
			state = LoadState.PAGE_LOADING;
			webView.loadUrl(settings.getSavedUrl());
		} else {
			state = LoadState.LOGIN_PAGE;
			// load login url
			try {
				pageInfo = new LoginConfig(settings.getLoginJson());
				webView.loadUrl(pageInfo.loginUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the current load and drops pending extraction and capture steps; the same instance can
	 * be resumed with startLoading.
	 */
	public void pause() {
		stopped = true;

		if (webView != null) {
			webView.stopLoading();
		}
		if (handler != null) {
			handler.removeMessages(UpdateHandler.MSG_LAYOUT_LOADED);
			handler.removeMessages(UpdateHandler.MSG_INIT_EXTRACTION);
		}
	}

    /**
     * Format a log line; on error the widget also shows its clickable views.
     * @param msg - error message.
     * @param isError - whether the log line reports a failure.
     * @return formatted log line.
     */
    String formatLog(String msg, boolean isError) {
    	Date date = new Date();
    	String time = dateFormat.format(date);
        
    	String result;
        if (isError) {
        	result = String.format(
        			this.getString(R.string.log_format_fail), time, msg);
        	RemoteViews clickable = WidgetHelper.buildClickableViews(service, appWidgetId);
        	appWidgetManager.updateAppWidget(appWidgetId, clickable);
        } else {
            result = String.format(
            		this.getString(R.string.log_format_success), time);
        }
        return result;
    }    
    
    String getString(int id) {
    	return service.getResources().getString(id);
    }
    

    private Marker clientListener = new ClientListenerImpl(this);
    private SelectRegionListener captureListener = new CaptureListenerImpl(this);

	@Override
	public void onProgress(compWebView view, int newProgress) {
	}

	@Override
	public void onExtracted(String title, String content, int clipX, int clipY, int clipWidth, int clipHeight, int clipBottom) {
		this.clipX = clipX;
		this.clipY = clipY;
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
		this.clipBottom = clipBottom;
		
		// Read before this content is saved below, so the comparison is against the previous
		// update.
		String previousContent = AppUtils.loadContent(settings.getWidgetId());

		hasContent = true;
		progress = 0;
		int matchRatio = Integer.parseInt(settings.getUpdatePercentage());

		if (content.length() > 0 && previousContent.length() > 0) {
			try {
				//percentage of the new content that changed from the previous content
				TextMatcher matcher = new TextMatcher();
				int matchLength = TextMatcher.countMatches(matcher.compare(content, previousContent));
				// Example: 400 of 500 new characters matching gives 20 changed, and with a threshold
				// of 10 hasContent is true. If either side is empty the test is skipped and hasContent
				// stays true. A matcher exception also leaves it true, with progress 0.
				progress = (content.length() - matchLength) * 100 / content.length();
				hasContent = progress >= matchRatio;
			} catch (Exception ex) {

			}
		}
		// The changed flag is written only when the content changed or the update is visible; an
		// unchanged background update keeps the old flag.
		if (hasContent || showProgress) {
			settings.setChanged(hasContent);
		}
		// Always stored, even when unchanged, so the next run compares against this text.
		AppUtils.saveContent(settings.getWidgetId(), content);
		// Hands capture to UpdateHandler as MSG_LAYOUT_LOADED, which reads the clip fields set
		// above.
		handler.sendEmptyMessageDelayed(UpdateHandler.MSG_LAYOUT_LOADED, 100);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onReady(compWebView view) {
		// Each ready callback advances the load one step; in PAGE_READY or any other state the
		// callback is ignored, so extraction is scheduled once per load.
		if (state == LoadState.LOGIN_PAGE) {
			//load login script after login page is ready			
			Logger.reset();
		    state = LoadState.LOGIN_SCRIPT;
		    webView.injectLoginScript(pageInfo.json, true);
		} else if (state == LoadState.LOGIN_SCRIPT) {
		    //after the login script, load the saved url
		    state = LoadState.PAGE_LOADING;
		    // Removing first keeps at most one reload pending.
		    handler.removeMessages(UpdateHandler.MSG_RESTART);
		    handler.sendEmptyMessageDelayed(UpdateHandler.MSG_RESTART, 100);
		} else if (state == LoadState.PAGE_LOADING) {
		    //page is ready, start extraction
		    Logger.reset();
		    state = LoadState.PAGE_READY;
			// Gives the page one second to settle before readability extraction runs.
			handler.sendEmptyMessageDelayed(UpdateHandler.MSG_INIT_EXTRACTION, 1000);
		}
	}

	@Override
	public void onLoginResult(boolean success) {
		// Message 5 is handled as MSG_RESTART by UpdateHandler, and it is queued whatever the
		// login outcome.
		Logger.reset();
		// login is done, reload the saved url after a delay
		handler.sendEmptyMessageDelayed(5, 5000);
	}
	

	/**
	 * Report update status
	 */
	public void reportResult() {
		// The last flag is true only when a positive changed percentage was computed.
		service.postUpdate(appWidgetId, lastResultId, (progress > 0));
		loading = false;
	}
    
	/**
	 * Destroy webview
	 */
	public void destroy() {		
		// Unlike pause, this destroys the web view, so the instance cannot load again.
		stopped = true;
		try {
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (handler != null) {
			handler.removeMessages(UpdateHandler.MSG_LAYOUT_LOADED);
			handler.removeMessages(UpdateHandler.MSG_INIT_EXTRACTION);
		}

	}

	/**
	 * Show a message on screen.
	 * @param time - message to show.
	 */
	final void showToast(final String time) {
		// Toasts need a looper thread, so the message is posted to the service's main looper.
		try {
			Handler threadHandler = new Handler(service.getMainLooper());
			threadHandler.post(new ToastRunnable(this, time));
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
}
