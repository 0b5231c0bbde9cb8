/*
 * Receives widget broadcasts and passes them to a ScrollableWidgetHandler. Every received intent
 * goes through handleIntent first, and update callbacks call updateAll for the given IDs. On
 * deletion it cancels each widget's pending update and alarm and deletes its temporary directory.
 * On a resize it saves a column count derived from the minimum width, together with the maximum
 * width, in the widget's preferences.
 */
package com.prirevo.wg01.scrollablewidget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.prirevo.framework.Logger;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.widget.WidgetHelper;

public class AppWidgetProviderMain extends AppWidgetProvider {
    private WidgetHandler widgetHandler = null;
    private static Handler handler = new Handler();     

    public AppWidgetProviderMain() {
        super();
        
        // The handler is created here, and ensureHandler runs again before each use, so
        // widgetHandler is set whenever it is called.
        ensureHandler();
    }

    private void ensureHandler() {
        if (widgetHandler == null) {
        	widgetHandler = new ScrollableWidgetHandler();
        }
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {	
      	Logger.reset();
      	
      	// A null context or ID array skips all cleanup.
      	if (context != null && appWidgetIds != null){
	    	int len = appWidgetIds.length;
	    	
	    	for (int i=0; i<len; i++) {
    			// cancel alarms for each widget
	    		WidgetHelper.sendCancelUpdate(context, appWidgetIds[i]);
	    		
	      		WidgetHelper.cancelAlarm(context, appWidgetIds[i]);
	    	  	
	    	  	// delete any temporary data
	    	  	try {
	    			AppUtils.deleteRecursive(AppUtils.getTempDir(appWidgetIds[i]));
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
      	} else {
      		Logger.release();
      	}
    }

    @Override
    public void onEnabled(Context context) {
    	Logger.reset();
    	
    	if (context != null ) {
	        super.onEnabled(context);
    	} else {
    		Logger.release();
    	}
    }

    
    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.reset();
    	
    	if (context != null  && intent != null) {
		    ensureHandler();
		    // The handler sees the intent before super.onReceive, which then dispatches it to
		    // onUpdate, onDeleted and the other callbacks.
		    widgetHandler.handleIntent(context, intent);
		    super.onReceive(context, intent);
		    Logger.reset();
    	} else {
    		Logger.release();
    	}
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
    	Logger.reset();
    	
    	if (context != null  && appWidgetManager != null && appWidgetIds != null) {    	
    		ensureHandler();
		    widgetHandler.updateAll(context, appWidgetManager, appWidgetIds);
		    super.onUpdate(context, appWidgetManager, appWidgetIds);
    	} else {
    		Logger.release();
    	}
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override 
    public void onAppWidgetOptionsChanged
    	(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) { 
    	Logger.reset();
    	
    	WidgetPrefs wp = new WidgetPrefs(context, appWidgetId);
    	// getInt returns 0 when the option is absent, which gives a column count of 0.
    	int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
    	int maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);

    	// Math.round rounds half up. A minWidth of 250 gives 3.125, so 3 columns; 200 gives 2.5,
    	// so 3; 110 gives 1.375, so 1.
    	int cols = (int) Math.round((((double)minWidth) / 80.0)); // 80 is the width of the columns we want
    	
    	wp.setWidgetColumn(cols);
    	wp.setWidgetMaxWidth(maxWidth);
    	
    	// Both preference values are saved before the base class handles the change.
    	super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }
}
