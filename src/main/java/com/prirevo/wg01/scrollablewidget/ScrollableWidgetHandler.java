package com.prirevo.wg01.scrollablewidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.prirevo.framework.Logger;
import com.prirevo.clip.R;
import com.prirevo.clip.actBrowser;
import com.prirevo.clip.actWidgetMenu;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.widget.WidgetHelper;

import java.util.Date;

/**
 * The widget handler that handles updates and clicks for the scrollable
 * widget.
 */
public final class ScrollableWidgetHandler extends WidgetHandler {
    public static String TAG = "AppScrollableWidgetProvider";

    /**
     * These strings are set on the pending intents in updateWidget and matched in handleIntent, so
     * both places must use the same values.
     */
    public static String ACTION_CLICK =
        "com.prirevo.wg01.scrollablewidget.v15.CLICK";
    public static String ACTION_REFRESH =
            "com.prirevo.wg01.scrollablewidget.v15.REFRESH";
    
    public static String EXTRA_ITEM_ID =
            "com.prirevo.wg01.scrollablewidget.v15.itemID";

    @Override
    public final void handleIntent(
            Context context, 
            Intent intent) {
    	// Only intents that have an action and extras are handled. An intent whose widget id is 0
    	// is dropped below.
    	if (intent == null || context == null) return;
    	
        String action = intent.getAction();
        
        if (action != null && intent.getExtras() != null) {//make sure this is our intent action
        						
        	Logger.reset();
        	
	    	try {
	    		int appWidgetId = intent.getExtras().getInt(
	                    AppWidgetManager.EXTRA_APPWIDGET_ID,
	                    AppWidgetManager.INVALID_APPWIDGET_ID);
	    		if (appWidgetId == 0) {
	    			//got an invalid id, so just return
	    			Logger.release();
	    			return;
	    		}
			
		    	// REFRESH opens actWidgetMenu and CLICK opens actBrowser. The item id falls back
		    	// to 0 when the broadcast carried no fill-in extra.
		    	if (action.equals(ACTION_REFRESH) || action.equals(ACTION_CLICK)) { 
		        	// one of ours
		        	// we launch a different activity to handle the actions over here
		        	int itemId = intent.getExtras()
		                    .getInt(EXTRA_ITEM_ID, 0);
		        	// this is the instance we want to start
		        	Intent i = new Intent(
		        			context,
		        			action.equals(
		        					ACTION_REFRESH) ? 
		        							actWidgetMenu.class:
		        							actBrowser.class);
		        	
		        	// Starting an activity from a broadcast receiver context requires
		        	// FLAG_ACTIVITY_NEW_TASK.
		        	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		        	i.putExtra(EXTRA_ITEM_ID, itemId);
		        	i.setData(Uri.withAppendedPath(//uri must be unique to prevent extras reuse
							  Uri.parse("WebSnap://widget/id/"),
							  String.valueOf(appWidgetId)));
		        	
		        	context.startActivity(i);
		        	
		        } else {
		        	// Only update and enabled broadcasts that carry a single widget id redraw that
		        	// widget here. Other actions are ignored.
		        	if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) 
		        			||
		        		action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
		        		Logger.reset();
		        		AppWidgetManager app = 
		        				AppWidgetManager.getInstance(context);
		        		updateWidget(context, app, appWidgetId);
		            }
		        }
	    	} catch (Exception wtf) {
	    		// Any exception ends handling of this intent and does not propagate out of the
	    		// receiver.
	    		wtf.getMessage();
        		Logger.release();	
	    	}
	    	
	    	Logger.reset();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) //need these to remove warnings
    public final void updateAll(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	Logger.reset();
        // appWidgetIds must not be null; AppWidgetProviderMain checks this before calling.
        for (int i=0; i<appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        
        Logger.reset();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void updateWidget(
            Context context, 
            AppWidgetManager appWidgetManager,
            int appWidgetId) {
    	Logger.reset();
    	
        // Specify the service to provide data for the collection widget.
        // Note that we need to embed the appWidgetId via the data otherwise it
        // will be ignored.
        final Intent intent = new Intent(context,
                                         WidgetRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals compares data but ignores extras. Turning the intent into its data
        // URI makes each widget's adapter intent distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        final RemoteViews rv = new RemoteViews(context.getPackageName(),
                                               R.layout.widget_scrollable_v15);
        rv.setRemoteAdapter(appWidgetId, R.id.data_list,
        		intent);
        
        final WidgetPrefs wprefs = new WidgetPrefs(context, appWidgetId);
        
        // see if we are in an error that we need to fix, then show it on screen
        rv.setViewVisibility(R.id.imgWarning, 
        					 (wprefs.isLastUpdateResult()) ? 
        							View.VISIBLE: 
        							View.GONE);
        rv.setViewVisibility(R.id.imgNew, 
        					(wprefs.isChanged()) ? 
        							View.VISIBLE: 
        							View.GONE);
        
        // put the title and site
        rv.setTextViewText(R.id.txtWebSite, wprefs.getSaveTitle());
        
        // set title
        rv.setInt(R.id.widget_header, "setBackgroundColor", wprefs.getTitleBgColor());
        rv.setInt(R.id.txtWebSite, "setTextColor", wprefs.getTitleTextColor());
        rv.setInt(R.id.txtUpdateTime, "setTextColor", wprefs.getTitleTextColor());
        
        // format last update
        String sLastUpdate = wprefs.getLastUpdate();
        Long lLastUpdate = wprefs.getLastUpdateMs();
        Long lNow = (new Date()).getTime();
        
    	int interval = 60; // in minutes
    	try { // make sure this never causes an issue
    		// The interval is stored in minutes as a string. If it is missing or not a number, 60
    		// is used.
    		interval = Integer.parseInt(wprefs.getUpdateInterval());
    	} catch (Exception e1) {
    		interval = 60;
    	}
    	// Example: 60 minutes gives 3,600,000 ms. Values above 35791 minutes overflow int.
    	interval = interval * 60 * 1000; // to milliseconds
        
    	// if the update is old, then kick off an update now
        if (lNow - lLastUpdate > interval) {
        	// make sure update is running
      		WidgetHelper.scheduleUpdate(context, appWidgetId, 15);
        }
        
        if (lLastUpdate == 0) {
        	// The first display shows the current time, not an empty update time.
        	wprefs.setLastUpdateMs(lNow);
        	sLastUpdate = DateFormat.format(
					"yyyy/MM/dd h:mmaa", lNow).toString();
        	wprefs.setLastUpdate(sLastUpdate);
        }
        
        rv.setTextViewText(R.id.txtUpdateTime, sLastUpdate);
        
        // Bind the click intent for the individual item click on collection
        // view.
        final Intent onClickIntent = new Intent(context,
                                                AppWidgetProviderMain.class);
        onClickIntent.setAction(ScrollableWidgetHandler.ACTION_CLICK);
        onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                               appWidgetId);
        // Same data trick as above, so each widget's click template stays distinct.
        onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        final PendingIntent onClickPendingIntent = PendingIntent
                .getBroadcast(context, 0, onClickIntent,
                              PendingIntent.FLAG_UPDATE_CURRENT);
        // Fill-in intents from WidgetListFactory add EXTRA_ITEM_ID to this broadcast when an item
        // is clicked.
        rv.setPendingIntentTemplate(R.id.data_list, onClickPendingIntent);
        
        // Bind the click intent for the refresh button on the widget
        final Intent refreshIntent = new Intent(context,
                                                 AppWidgetProviderMain.class);
        refreshIntent.setAction(ScrollableWidgetHandler.ACTION_REFRESH);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                appWidgetId);
        refreshIntent.setData(Uri.parse(
                refreshIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Both pending intents use request code 0. They stay separate only because their action
        // and data differ; FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        final PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                        context,
                        0,
                        refreshIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.viewWidgetFrame,
        		refreshPendingIntent);

        // Update the widgets via the service
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        // Makes the factory's onDataSetChanged run, which reloads the items from the content
        // provider.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.data_list);
        
        Logger.reset();
    }
}
