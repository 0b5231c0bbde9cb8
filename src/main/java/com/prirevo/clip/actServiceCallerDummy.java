package com.prirevo.clip;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class actServiceCallerDummy extends Activity {
	// --- dummy activity that hands the widget id on to a runnable ---
	
	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate( state );
		
		Intent intent = getIntent();
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// If they gave us an intent without the widget id, just bail.
			finish();
		}
		else {
			// Posted 1 ms later so the update runs after onCreate returns. This screen does not
			// finish itself here.
			new Handler().postDelayed(new WidgetUpdateRunnable(this,widgetId), 1);
		}
	}
	
	@Override 
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
}
