/*
 * Static helpers that drive one widget from outside the update service. They send the service a
 * cancel request, rebuild the widget's RemoteViews with header colors and click targets, and set
 * or cancel the repeating alarm that starts the service for periodic updates. Every intent carries
 * a data URI ending in the widget id, so intents and PendingIntents for different widgets stay
 * distinct. scheduleUpdate always cancels through cancelAlarm before setting a new alarm, keeping
 * at most one alarm per widget.
 */
package com.prirevo.wg01.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.prirevo.framework.Logger;
import com.prirevo.clip.R;
import com.prirevo.clip.actBrowser;
import com.prirevo.clip.actWidgetMenu;
import com.prirevo.wg01.prefs.WidgetPrefs;

import java.util.Calendar;

public class WidgetHelper {
	protected byte flag = 0x00;
	WidgetPrefs settings = null;

	// Asks the update service to cancel the running update of the widget.
	public static void sendCancelUpdate(Context context, int widgetId) {
		Intent i = new Intent(context, AppWidgetUpdateService.class);
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		i.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
		i.setAction("WIDGET_INTENT_CANCEL_UPDATE");
		context.startService(i);
	}

	/**
	 * Rebuilds the widget header views from the settings and pushes them to the widget.
	 *
	 * @param context
	 * @param widgetId
	 */
	public static void refreshWidget(Context context, int widgetId) {
		RemoteViews views = buildViews(context, widgetId);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(widgetId, views);
	}

	/**
	 * Sets the new-content marker from isChanged and both header colors; no click targets are set
	 * here.
	 */
	private static RemoteViews buildViews(Context context, int widgetId) {
		WidgetPrefs settings = new WidgetPrefs(context, widgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scrollable_v15);
		views.setViewVisibility(R.id.imgNew, settings.isChanged() ? View.VISIBLE : View.GONE);
		views.setInt(R.id.widget_header, "setBackgroundColor", settings.getTitleBgColor());
		views.setInt(R.id.txtWebSite, "setTextColor", settings.getTitleTextColor());
		views.setInt(R.id.txtUpdateTime, "setTextColor", settings.getTitleTextColor());
		return views;
	}

	public static RemoteViews buildClickableViews(Context context, int widgetId) {
		Logger.reset();
		Logger.reset();	
		// The whole layout opens the browser and the frame opens the widget menu. Both use request
		// code 0 but differ by component and data URI, so neither PendingIntent replaces the
		// other.
		RemoteViews views = buildViews(context, widgetId);
		// Browser Intent
		Intent browseIntent = new Intent(context, actBrowser.class);
		browseIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		browseIntent.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
		views.setOnClickPendingIntent(R.id.viewWidgetLayout, PendingIntent.getActivity(context, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		// Ui Container Intent
		Intent containerIntent = new Intent(context, actWidgetMenu.class);
		containerIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		containerIntent.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
		views.setOnClickPendingIntent(R.id.viewWidgetFrame, PendingIntent.getActivity(context, 0, containerIntent, PendingIntent.FLAG_UPDATE_CURRENT));		
		Logger.reset();	
		// The loading spinner is hidden, so these views also serve as the idle state the service
		// shows after a cancelled update.
		views.setViewVisibility(R.id.prgLoadingCircle, View.GONE);
		Logger.reset();
		return views;
	}

	public static void cancelAlarm(Context context, int widgetId) {
		Logger.reset();
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AppWidgetUpdateService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		intent.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
		intent.setAction("WIDGET_INTENT_UPDATE");
		// This is built with the same component, action, data and request code as in
		// scheduleUpdate. PendingIntent matching ignores extras, so this finds the scheduled
		// alarm.
		PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.cancel(alarmIntent);
		Logger.reset();  
	}

	public static void scheduleUpdate(Context context, int widgetId, int after) {
		if (context != null) {
			WidgetPrefs settings = new WidgetPrefs(context, widgetId);
			int interval = settings.getUpdateIntervalMinutes();
			// An after of -1 means the full interval; otherwise the smaller of after and interval
			// is used. Interval 60 with after 15 starts in 15 minutes, and interval 10 with after
			// 15 starts in 10.
			int startAfter = after == -1 ? interval : (after > interval ? interval : after);
			new StringBuilder("called - startAfter:").append(startAfter).append(" - interval:").append(interval);
			Logger.reset();
			cancelAlarm(context, widgetId);
			// The old alarm is already cancelled, so turning auto update off leaves no alarm at
			// all.
			if (settings.isAutoUpdateEnabled()) {
				Logger.reset();
				AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MINUTE, startAfter);
				Intent intent = new Intent(context, AppWidgetUpdateService.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				intent.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
				intent.setAction("WIDGET_INTENT_UPDATE");
				PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC alarms do not wake the device. The repeat period is the interval in
				// milliseconds, so 30 minutes gives 1,800,000.
				mgr.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(), interval * 60 * 1000, alarmIntent); 
				Logger.reset();  
			}
		}
	}
}
