package com.prirevo.clip;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.widget.AppWidgetUpdateService;
import com.prirevo.wg01.widget.WidgetPreferences;

/**
 * Small popup menu for a single widget. Every button action closes the menu afterwards.
 */
public class actWidgetMenu extends Activity implements View.OnClickListener {

	// Member control variables
	private int widgetId;
	Handler handler = new Handler();
	
	// Shared Preferences
	private WidgetPrefs widgetStore = null;
	
	// Fast reuse
	private Toast toast = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Intent savedActIntent;
		
        // Call parent
        super.onCreate(savedInstanceState);

		// Setup the window
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set the content view
		setContentView(R.layout.layout_widget_menu);
		
		// Attach custom close handler on close
		View keyView = findViewById(R.id.menuLayout);
		// Tapping the menu's background layout goes to MenuCloseClickListener rather than to
		// onClick.
		keyView.setOnClickListener(
				new MenuCloseClickListener(this)
			);
		
		// Attach listener for refresh button
		keyView = findViewById(R.id.wiz_btn_refresh);
		keyView.setOnClickListener(this);

		// Attach listener for settings button
		keyView = findViewById(R.id.wiz_btn_settings);
		keyView.setOnClickListener(this);

		// Attach listener for snapshot button
		keyView = findViewById(R.id.wiz_btn_snapshot);
		keyView.setOnClickListener(this);
		
		// Attach listener for browser button
		keyView = findViewById(R.id.wiz_btn_browser);
		keyView.setOnClickListener(this);
		
		// Attach listener for share button
		keyView = findViewById(R.id.wiz_btn_share);
		keyView.setOnClickListener(this);
		
		// Attach listener for log button
		keyView = findViewById(R.id.wiz_btn_log);
		keyView.setOnClickListener(this);
		
        // Get the intent
 		savedActIntent = getIntent();
 		if (savedActIntent == null)
 		{
 			// Exit
 			finish();
 		}

 		// Get the appwidgetId
 		widgetId = savedActIntent.getIntExtra(
 				AppWidgetManager.EXTRA_APPWIDGET_ID, 
 				AppWidgetManager.INVALID_APPWIDGET_ID);
 		
 		// Without a valid widget id the menu finishes. Otherwise the id is kept for every button
 		// action.
 		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
 		{
 			// Exit
 			finish();
 		}
 		
 		// Set the preferences
 		widgetStore = new WidgetPrefs(this,
 				widgetId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.wiz_btn_refresh:
				// Refresh the widget
				// Asks AppWidgetUpdateService to update this widget. Setting INTENT_FROM_MENU to
				// true marks the request as coming from the menu.
				Intent refreshIntent = new Intent(this, AppWidgetUpdateService.class);
				refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 
						widgetId);
				refreshIntent.putExtra("INTENT_FROM_MENU",
						true);
				
				refreshIntent.setData(Uri.withAppendedPath(
						Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
				
				refreshIntent.setAction("WIDGET_INTENT_UPDATE");
				
				// Start updating
				this.startService(refreshIntent);
		        
				break;
			case R.id.wiz_btn_settings:
				// Settings
				this.launchWidgetActivity(WidgetPreferences.class,
						this.widgetId,
						this);
				break;
			case R.id.wiz_btn_snapshot:
				// Activate the snapshot tool
				this.launchWidgetActivity(actWidgetClipHelper.class,
						this.widgetId,
						this);
				break;
			case R.id.wiz_btn_browser:
				// Web browser
				Intent gotoWebBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(widgetStore.getSavedUrl()));
				gotoWebBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				{
					try
					{
						startActivity(gotoWebBrowser);
					} catch (Exception ex)
					{
						showToast(ex.getMessage());
					}
				}
				
				break;
			case R.id.wiz_btn_share:
		        // Share the URL
		        Intent share = new Intent(Intent.ACTION_SEND);
		        share.setType("text/plain");
		        share.putExtra(Intent.EXTRA_SUBJECT, "WebSnap - Sharing URL");
		        share.putExtra(Intent.EXTRA_TEXT, widgetStore.getSavedUrl());
		        startActivity(share);				
				
				break;
			case R.id.wiz_btn_log:
				// Log
				String lastLog = widgetStore.getLastLog();
				// An empty log is replaced by a placeholder text.
				if (lastLog.length() <= 0)
				{
					lastLog = getResources().getString(R.string.log_empty);
				}
				
				showToast(lastLog);
				
				break;
		}
		
		// Release the menu view
		this.finish();
	}
	
	/**
	 * Convenience method to show Toasts
	 * 
	 * @param toastText
	 */
	private void showToast(String toastText)
	{
		try
		{
	        // A single Toast is reused, so a new message replaces the visible text instead of
	        // queueing another toast.
	        if (toast == null)
	        {
	        	toast = Toast.makeText(this, 
	        				toastText, 
	        				Toast.LENGTH_SHORT
	        			);
	        }
	        else
	        {
	        	toast.setText(toastText);
	        }
			
			// Now show the toast
			toast.show();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Starts an activity for one widget, with the id both as an extra and in the data URI.
	 */
	private static void launchWidgetActivity(Class<?> activityClazz, int widgetId, Context context)
	{
		  Intent settingsIntent = new Intent(context, activityClazz);
		  settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 
				  widgetId);
			
		  // Distinct data per widget id
		  settingsIntent.setData(Uri.withAppendedPath(
				  Uri.parse("WebSnap://widget/id/"), 
				  String.valueOf(widgetId)
			));
		  
		  // Start the activity
		  context.startActivity(settingsIntent); 
	}
}
