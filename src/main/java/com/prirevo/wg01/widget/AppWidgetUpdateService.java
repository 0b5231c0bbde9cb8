package com.prirevo.wg01.widget;

import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prirevo.framework.Config;
import com.prirevo.framework.Logger;
import com.prirevo.clip.R;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs widget updates. Each widget has at most one running update; the service stops itself
 * when no update is left, or three minutes after the last start request.
 */
public class AppWidgetUpdateService extends Service {
	/**
	 * Created with the service on the main thread, so posted toasts and finish tasks run there.
	 */
	private Handler mainHandler = new Handler();
	WidgetPrefs settings = null;
	Toast toast = null;
	private Config pendingTask = null;
	private boolean fromMenu = false;
	private boolean fromHelper = false;
	private boolean fromPreference = false;
	/**
	 * Maps a boxed widget id to its running AppWidgetUpdater, with at most one entry per widget.
	 */
	Map activeUpdates = new HashMap();
	Runnable stopRunnable = new StopServiceTask(this);
	Handler stopHandler = new Handler();

	/**
	 * Constructor. 
	 */
	public AppWidgetUpdateService() {
		super();
	}

	/**
	 * Called when service is first started. Nothing much to do here. 
	 */
	@Override
	public void onCreate() {
		Logger.reset();
		// Stops the service after 180000 ms (three minutes) unless a new start request pushes the
		// deadline back.
		stopHandler.postDelayed(stopRunnable, 180000);
		super.onCreate();
	}

	/**
	 * Binding is not supported. 
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null; 
	}

	/**
	 * Called every time service is started. This is where actual processing takes place. 
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Re-start stop task.
		stopHandler.removeCallbacks(stopRunnable);
		// Every start request restarts the three-minute stop countdown.
		stopHandler.postDelayed(stopRunnable, 180000);
		// Widget id and intent source type
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0); 
		fromMenu = intent.getBooleanExtra("INTENT_FROM_MENU", false);
		fromHelper = intent.getBooleanExtra("INTENT_FROM_HELPER", false);
		fromPreference = intent.getBooleanExtra("INTENT_FROM_PREFERENCE", false);
		// Only 1 update at a time per widget
		if (widgetId != 0) {
			settings = new WidgetPrefs(AppWidgetUpdateService.this, widgetId);
			// A widget without a saved URL has nothing to load, so the request is dropped.
			if (settings.getSavedUrl().length() == 0) {
				return START_NOT_STICKY;
			}
			// Check for network connectivity
			if (!AppUtils.isNetworkAvailable(AppWidgetUpdateService.this)) {
				if (fromMenu) {
					String message = getResources().getString(R.string.widget_update_no_network);
					try {
						mainHandler.post(new ToastTask(this, message));
					} catch (Exception e) {
						// No problem, just aborting toast.
						e.printStackTrace();
					}
				}
				// Retries in 15 minutes, or sooner if the widget's own interval is shorter.
				WidgetHelper.scheduleUpdate(AppWidgetUpdateService.this, widgetId, 15);
			// User wants to update only when wifi is on.
			} else if (!fromMenu && !fromHelper && !AppUtils.isWifiOn(AppWidgetUpdateService.this) && settings.isUpdateWifiOnly()) {
				return START_NOT_STICKY;
			// Cancel Update
			} else if (intent.getAction() != null && intent.getAction().equals("WIDGET_INTENT_CANCEL_UPDATE")) {
				AppWidgetUpdater activeUpdate = (AppWidgetUpdater) activeUpdates.get(widgetId);
				if (activeUpdate != null) {
					activeUpdate.pause();
					activeUpdates.remove(widgetId);
					// After a cancel, the normal clickable views replace whatever the cancelled
					// update last showed.
					RemoteViews views = WidgetHelper.buildClickableViews(this, widgetId);
					AppWidgetManager manager = AppWidgetManager.getInstance(this);
					manager.updateAppWidget(widgetId, views);
				}
				return START_NOT_STICKY;
			} else {
				// Replace any running update of this widget
				AppWidgetUpdater activeUpdate = (AppWidgetUpdater) activeUpdates.get(widgetId);
				if (activeUpdate != null) {
					// The old updater is paused before it is replaced, so two updaters never run
					// for one widget.
					activeUpdate.pause();
					activeUpdates.remove(widgetId);
				}
				activeUpdate = new AppWidgetUpdater(this, widgetId, fromMenu, fromHelper, fromPreference);
				activeUpdates.put(widgetId, activeUpdate);
				// Helper requests are registered here but are not started.
				if (!fromHelper) {
					startForeground(242342, new Notification());
					activeUpdate.startLoading();
				}
			}
		}
		return START_NOT_STICKY;
	}

	/**
	 * Called when service is destroyed. This is where cleanup work takes place. 
	 */
	@Override
	public void onDestroy() {
		Logger.reset();
		activeUpdates.clear();
		activeUpdates = null;
		stopHandler.removeCallbacks(stopRunnable);
		super.onDestroy();
	}

	/**
	 * Finishing runs on the main handler after 10 ms. startId goes to stopSelf(startId), so a
	 * newer start request keeps the service alive.
	 */
	public final void postUpdate(int widgetId, int startId, boolean doNotify) {
		FinishUpdateTask finishedTask = new FinishUpdateTask(this, doNotify, widgetId, startId);
		mainHandler.postDelayed(finishedTask, 10);		
	}

}
