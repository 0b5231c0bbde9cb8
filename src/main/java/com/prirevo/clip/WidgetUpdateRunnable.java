/*
 * Runnable that asks AppWidgetUpdateService to refresh one widget, then finishes the
 * actServiceCallerDummy activity it holds.
 */
package com.prirevo.clip;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;

import com.prirevo.wg01.widget.AppWidgetUpdateService;

final class WidgetUpdateRunnable implements Runnable {
	final actServiceCallerDummy dummyAct;
	final int widgetId;
	
	WidgetUpdateRunnable(actServiceCallerDummy caller, int widgetId)
	{
		dummyAct = caller; this.widgetId = widgetId;
	}
	public final void run()
	{
		// Refresh the widget
		Intent i = new Intent(dummyAct, AppWidgetUpdateService.class);
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 
				widgetId);
		// False marks this request as not coming from the widget menu, which sends true.
		i.putExtra("INTENT_FROM_MENU",
				false);
		
		i.setData(Uri.withAppendedPath(
				Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
		
		i.setAction("WIDGET_INTENT_UPDATE");
		
        // Start updating
        dummyAct.startService(i);
        dummyAct.finish();
	}
}
