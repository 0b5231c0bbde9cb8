/*
 * Finishes one widget update on the service's main thread; AppWidgetUpdateService.postUpdate posts
 * it with a 10 ms delay. It may first post a content-change notification that opens the browser
 * activity for the widget. It then drops and destroys the widget's entry in the service's
 * activeUpdates map, which onStartCommand fills, and stops the service once the map is empty.
 */
package com.prirevo.wg01.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.prirevo.clip.R;
import com.prirevo.clip.actBrowser;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.scrollablewidget.ScrollableWidgetHandler;

final class FinishUpdateTask implements Runnable {
	final AppWidgetUpdateService service;
	final boolean showNotification;
	final int widgetId;
	final int startId;

	FinishUpdateTask(AppWidgetUpdateService service, boolean showNotification, int widgetId, int startId) {
		this.service = service;
		this.showNotification = showNotification;
		this.widgetId = widgetId;
		this.startId = startId;
	}

	@Override
	public final void run() {
		WidgetPrefs settings = new WidgetPrefs(service, widgetId);
		if (showNotification && settings.isNotifyChange()) {
			String title = settings.getSaveTitle();
			// Long titles are cut to 50 characters plus "...", so a 60-character title shows its
			// first 50. An empty title adds no ": " separator, and the ticker is just the change
			// text.
			if (title.length() > 50) {
				title = title.substring(0, 50) + "...";
			}
			title += !title.isEmpty() ? ": " : "";
			String tickerText = title + service.getResources().getString(R.string.notification_content_change);
			NotificationManager mgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon_small, tickerText, System.currentTimeMillis());
			RemoteViews notificationView = new RemoteViews(service.getPackageName(), R.layout.notification_content_change);
			notificationView.setTextViewText(R.id.txtProgress, tickerText);
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentView = notificationView;
			Intent intent = new Intent(service, actBrowser.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings.getWidgetId());
			intent.putExtra(ScrollableWidgetHandler.EXTRA_ITEM_ID, 0);
			intent.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(settings.getWidgetId())));
			// Request code 0 is shared by all widgets, but the per-widget data URI keeps each
			// PendingIntent distinct, and FLAG_CANCEL_CURRENT swaps in fresh extras.
			notification.contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// With the fixed id 2, a later change on any widget replaces this notification rather
			// than adding another.
			mgr.notify(2, notification);
		}
		// The service's onDestroy nulls the map, so a task still queued after the service is gone
		// skips this cleanup.
		if (service.activeUpdates != null) {
			AppWidgetUpdater activeUpdate = (AppWidgetUpdater) service.activeUpdates.get(widgetId);
			service.activeUpdates.remove(widgetId);
			if (activeUpdate != null) {
				activeUpdate.destroy();
			}
			synchronized (service.activeUpdates) {
				if (service.activeUpdates.size() == 0) { // No update left, so the service can stop.
					// stopSelf(startId) stops the service only if startId is its latest start
					// request, so a newer start keeps it running.
					service.stopSelf(startId);
				}
			}
		}
	}
}
