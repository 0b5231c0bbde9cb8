/*
 * Full-screen web view that reopens a widget's saved page at its saved zoom and then positions it
 * from extraction results. onCreate needs a valid widget id in the intent. It refreshes the widget
 * if its settings changed, and when unlicensed it counts sessions and switches limited mode on at
 * fifty. The page loads hidden. onExtracted retries after a second, up to three times, while the
 * extracted position is 0,0; otherwise it posts the scroll and show runnables. The options menu
 * offers reload, opening the saved URL externally, and an about dialog.
 */
package com.prirevo.clip;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prirevo.browser.comp.ExtractListener;
import com.prirevo.browser.comp.compWebView;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.scrollablewidget.ScrollableWidgetHandler;
import com.prirevo.wg01.widget.WidgetHelper;

public class actBrowser extends actBase implements ExtractListener {
	
	// --- UI resources ---
	private int widgetId = -1;
	WidgetPrefs widgetConfig = null;
	int intentWidgetId = 0;
	ProgressBar loadingBar = null;
	private AlertDialog aboutDialog = null;
	compWebView webView = null;					// main web engine
	boolean pageLoaded = false;					// if the browser is through with the page
	boolean loadError = false;
	boolean limitedMode = false;
	private int sessionCount = 0;
	int retryCount = 0;							// how many times did we retry extraction
	
	// ---- runnables ---
	WebViewClient webClient = new BrowserWebViewClient(this);
	Runnable refreshTask = new BrowserReloadRunnable(this);
	
	/**
	 * These static setters let the separate runnable and client classes set the flags; both always
	 * return true.
	 */
	static boolean markPageLoaded(actBrowser browser) {
		browser.pageLoaded = true;
		return true;
	}
	
	static boolean markLoadError(actBrowser browser) {
		browser.loadError = true;
		return true;
	}
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_browser);
		
		pageLoaded = false;
		retryCount = 0;
		
		Intent intent = getIntent();
		widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// item id passed by the scrollable widget
		intentWidgetId = intent.getIntExtra( ScrollableWidgetHandler.EXTRA_ITEM_ID, 0 );
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// If they gave us an intent without the widget id, just bail.
			finish();
			// finish only schedules closing, so this return keeps the rest of onCreate from
			// running without widget settings.
			return;
		}

		widgetConfig = new WidgetPrefs( this, widgetId );
		// The changed flag is cleared before the refresh, so each change redraws the widget once.
		if( widgetConfig.isChanged() ) {
			widgetConfig.setChanged( false );
			WidgetHelper.refreshWidget( this, widgetId );
		}
		
		if( ! isLicensed ) {
			sessionCount =  settings.getAutoScrollCount();
			
			// case of preferences read failure
			if( sessionCount < 0 ) {
				sessionCount = 0;
			}
			
			sessionCount++;
			
			// The count is saved before the clamp, so the stored value keeps rising past 50 and
			// only the field is capped. Example: stored 49 becomes 50 and turns limited mode on;
			// stored 60 is saved as 61 and the field holds 50.
			settings.setAutoScrollCount( sessionCount );
			if( sessionCount >= 50 ) {
				sessionCount = 50;
				limitedMode = true;
			}
			else {
				limitedMode = false;
			}
	   }
	   
		loadingBar = (ProgressBar) findViewById(R.id.prgLoading);
		
		webView = (compWebView)findViewById( R.id.web_browser );
		webView.configureSettings();
		webView.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH );
		// Cached copies are used even when stale; the network is used only when no copy exists.
		webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
		webView.getSettings().setBuiltInZoomControls(true);
		
		if( AppUtils.sdkVersion > 10 ) {
			// hide the on-screen zoom controls
			webView.getSettings().setDisplayZoomControls(false);   // disable
		}
		
		webView.setWebChromeClient( new BrowserChromeClient(this) );
		webView.setWebViewClient(webClient);
		webView.setPageListener(this);
		
		// The saved zoom is a fraction and setInitialScale takes a percent, so 1.5 becomes 150; a
		// ratio of 0 gives 0, which leaves the default scale.
		int savedScale = (int)(widgetConfig.getSavedZoomRatio() * 100.0f);
		webView.setVisibility( View.INVISIBLE );
		webView.setInitialScale( savedScale );
		webView.loadUrl( widgetConfig.getSavedUrl() );
		uiHandler.post( new BrowserWhatsNewRunnable(this));
	}
	
	@Override
	public final void onExtracted(String imgUrl, String imgTitle, int top, int left, int scroll, int scrollWidth, int contentHeight) {
		// detect bad extraction here and retry
		
		if( retryCount < 3 && left == 0 && top == 0 ) {
			// let it load a little more...then try again
			uiHandler.post(new BrowserLoadingRunnable(this));
			// A 0,0 position counts as a bad extraction. Example: retryCount 2 retries and becomes
			// 3, and the next 0,0 result goes to the else branch and is shown.
			retryCount++;
			uiHandler.postDelayed( new BrowserUrlUpdater(this), 1000 );  // try again after one second time
		}
		else {
			uiHandler.post(new BrowserScrollRunnable( this, top, left, scroll, scrollWidth ));
			// runOnUiThread runs at once when called on the main thread, so the show step can run
			// before the queued scroll step; from another thread both are queued in order.
			runOnUiThread( new BrowserShowRunnable(this) );  
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		boolean res = actMain.showRateDialogIfDue(this);
		
		if( ! res ) {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int MENU_ITEM_0 = 0;
		int MENU_ITEM_1 = 1;
		int MENU_ITEM_2 = 2;
		
	    menu.add(0, MENU_ITEM_1, 0, R.string.widget_menu_refresh ).setIcon(R.drawable.ic_refresh_normal);
	    menu.add(0, MENU_ITEM_2, 0, R.string.widget_menu_browser ).setIcon(R.drawable.ic_browser_normal);
	    menu.add(0, MENU_ITEM_0, 1, R.string.app_about ).setIcon(R.drawable.ic_about);

	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	   switch (item.getItemId()) {
	      case 0:
	    	  
	    	  	// display about dialog
	    	  	if( aboutDialog == null ) {
	        	  aboutDialog = actMain.createAboutDialog(this);
	          	}
	          	aboutDialog.show();
	            break;
	     
	     case 1:
		    	// reload the web page
		    	webView.reload();
		    	break;
	     case 2:
		    	 // open the page in an external browser
		    	 Intent urlIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( widgetConfig.getSavedUrl() ) );
		    	 // NEW_TASK starts the external browser in its own task; a failure such as no
		    	 // matching app shows the exception message.
		    	 urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	 try {
		    		 startActivity(urlIntent);
		    	 } catch (Exception e) {
		    		showToast( e.getMessage() );
		    	 } 
			     break;
	   }

	   return super.onOptionsItemSelected(item);
	}

	
}
