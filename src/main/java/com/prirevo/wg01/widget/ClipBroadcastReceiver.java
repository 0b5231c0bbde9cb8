package com.prirevo.wg01.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Listens for two events:
 * 1. The widget update action - Triggers AppWidgetUpdateService to update the widget
 * 2. The widget menu action - Currently ignored
 *
 */
public class ClipBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Updates widget
		if (action.equals("com.prirevo.wg01.updateWidget")) {
			// -1 marks a missing id. Id 0 is still forwarded, and the service then ignores it.
			int widgetId = intent.getIntExtra("appWidgetId", -1);
			if (widgetId >= 0) {
				Intent svcIntent = new Intent(context, AppWidgetUpdateService.class);
				svcIntent.setAction("WIDGET_INTENT_UPDATE");
				svcIntent.putExtra("appWidgetId", widgetId);
				// The per-widget data URI keeps intents for different widgets unequal under
				// Intent.filterEquals.
				svcIntent.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
				context.startService(svcIntent);
			}
		// Nothing is done for the menu action
		} else if (action.equals("com.prirevo.wg01.showWidgetMenu")) {
		}
	}

}
