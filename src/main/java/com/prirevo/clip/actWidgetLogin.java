package com.prirevo.clip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;

import com.prirevo.framework.BrowserHistory;
import com.prirevo.framework.HistoryEntry;
import com.prirevo.framework.Logger;
import com.prirevo.browser.comp.LoginConfig;
import com.prirevo.browser.comp.LoginListener;
import com.prirevo.browser.comp.PageLeavingHandler;
import com.prirevo.browser.comp.ProgressListener;
import com.prirevo.browser.comp.UrlClickListener;
import com.prirevo.browser.comp.UrlUtils;
import com.prirevo.browser.comp.WebViewReadyListener;
import com.prirevo.browser.comp.compBrowserAddressBar;
import com.prirevo.browser.comp.compWebView;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browser screen where the user signs in on a page so the widget can capture its login fields. The
 * captured JSON is stored per widget id through WidgetPrefs.
 */
public class actWidgetLogin extends actBase implements
	View.OnClickListener,
	UrlClickListener,
	LoginListener,
	WebViewReadyListener,
	PageLeavingHandler,
	ProgressListener
{
	// Layout variables
	private compWebView webView = null;
	private compBrowserAddressBar addressBar = null;
	
	// Member variables
	private WidgetPrefs credentialStore = null;
	private LoginConfig loginCredentials;
	Button clearButton = null;
	View separatorLine1 = null;
	View separatorLine2 = null;
	Button doneButton;
	Button eweButton = null;
	
	private int widgetId = 0;
	
	// Member variables
	private boolean desktopMode = false;
	BrowserHistory navigationStack = null;

	// Cached references
	View helpView = null;
	
	// First run helper
	AppPrefs firstRunHelper = null; // Keeps track of 'first run' helpers/tips

	
	// Handler
	Handler handler = null;
	
	// Forgets the help overlay that was removed.
	static void resetHelp(actWidgetLogin helper)
	{
		helper.helpView = null;
	}

	/**
	 * Back first walks this screen's own history. Only when that is exhausted does it ask for
	 * confirmation before leaving with no stored login.
	 */
	@Override
	public void onBackPressed()
	{
		if (navigationStack.canGoBack() == true)
		{
			HistoryEntry entry;
			
			// Go back and load the previous page if available
			entry = navigationStack.back();
			if (entry != null)
			{
				// The previous page opens at the top instead of at the scroll offset of the page
				// being left.
				webView.scrollTo(0, 0);
				loadPage(entry.url);
			}
		}
		else if (credentialStore.getLoginJson()
								.isEmpty() == true)
		{
				// With no saved login JSON, leaving needs confirmation. OK runs
				// LoginDialogFinishListener, and Cancel keeps the user on the page.
				new AlertDialog.Builder(this)
					.setTitle(R.string.widget_login_no_information_dialog)
					.setMessage(R.string.widget_login_onbackpress_without_credentials)
					.setPositiveButton(
							R.string.dialog_ok, 
							new LoginDialogFinishListener(this)
						)
					.setNegativeButton(
							R.string.dialog_cancel, 
							null 
						)
					.create()
					.show();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// On API 21 and later a WebView draws only its visible part by default. This must run
    	// before any WebView exists, which is why it comes before setContentView, so whole-page
    	// captures can be drawn.
    	if (Build.VERSION.SDK_INT >= 21)
    	{
    		android.webkit.WebView.enableSlowWholeDocumentDraw();
    	}
		
		Intent savedActIntent;

		// Pending URL
		pendingUrl = "[actWidgetClipHelper]";
		
		// Call parent
        super.onCreate(savedInstanceState);
        
        // Setup the window
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set the content
        setContentView(R.layout.layout_act_widget_login_helper);
        
		// First run helper 
		firstRunHelper = new AppPrefs(this);
		
		// Instantiate handler
		handler = new LoginMessageHandler(this);
		
        // Get the intent
 		savedActIntent = getIntent();
 		if (savedActIntent != null)
 		{
 			// Get the appwidgetId
 			widgetId = savedActIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
 			// Without a widget id there are no per-widget settings to work on, so the activity
 			// finishes.
 			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
 			{
 				// Exit
 				finish();
 			}
 	        
 	        // Load Preferences
 	        credentialStore = new WidgetPrefs(this,
 	        		widgetId);
 		}
 		else
 		{
 			finish();
 		}
 		
 		// Navigation stack
 		navigationStack = new BrowserHistory();
 		
 		// Assign references
 		addressBar = (compBrowserAddressBar) this.findViewById(R.id.viewAddressBar);
 		doneButton = (Button)findViewById(R.id.btn_done);
 		clearButton = (Button)findViewById(R.id.btn_clear);
 		eweButton = (Button)findViewById(R.id.btn_ewe);
 		
 		// Separator line
        separatorLine1 = this.findViewById(R.id.imgSeparateLine1);
        separatorLine2 = this.findViewById(R.id.imgSeparateLine2);

        // Attach listeners for address bar
 		addressBar.enableUrlInput();
 		addressBar.setClickListener(this);
 		addressBar.setRefreshListener(this);
 		addressBar.setStopListener(this);
 		
        // Assign event handlers
        doneButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        eweButton.setOnClickListener(this);
        
    	// Show the Visit Site button only when unlicensed
    	if (isLicensed != true)
    	{
            eweButton.setVisibility(View.VISIBLE);
    	}
    	else
    	{
            eweButton.setVisibility(View.GONE);
    	}

 		
 		// Setup WebView
        webView = (compWebView) findViewById(R.id.webview);		
		// The WebView reads its extraction settings from this widget's store.
		webView.setExtractSettings(credentialStore);
        webView.setReadyListener(this);
        webView.setProgressListener(this);
        webView.setLifecycleListener(this);
        webView.setFinishListener(this);
        
    	// Setup Cookie Manager
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieSyncManager.sync();
		
		// Enable settings
		webView.configureSettings();
		
		// Set the page
		String startUrl = "";
		// A stored JSON that fails to parse leaves loginCredentials null, so the screen starts
		// blank as if nothing had been saved.
		String loginJson = credentialStore.getLoginJson();
		if (loginJson.isEmpty() == false)
		{
			try
			{
				loginCredentials = new LoginConfig(loginJson);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		// Handle existing credentials
		if (loginCredentials != null)
		{
			// Start from the saved login page
			startUrl = loginCredentials.loginUrl;
		}
		
		// Desktop mode
        desktopMode = credentialStore.isSavedUserAgent();
        // Desktop mode sends a fixed desktop user agent. Passing null restores the WebView's
        // default agent.
        if (desktopMode == true)
        {
        	webView.getSettings()
        			.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) Gecko/20100101 Firefox/6.0");
        }
        else
        {
        	webView.getSettings()
					.setUserAgentString(null);
        }

        // Load up the page
        if (startUrl.length() > 0)
        {
        	// This runs only when a saved login page exists. The Visit Site button is then hidden,
        	// and the start page becomes the first history entry.
        	loadPage(startUrl);
        	this.eweButton.setVisibility(View.GONE);

        	// Add to back stack
        	navigationStack.push(new HistoryEntry(startUrl));
        }
        
        // Posted rather than run directly, so it runs after onCreate has returned.
        uiHandler.post(new LoginWhatsNewRunnable(this));
    }
	
	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();

		switch (viewId)
		{
		// Refresh reloads whatever text is in the address bar. An empty bar does nothing.
		case R.id.btnRefresh:
			if (addressBar.getUrlText().length() > 0)
			{
				loadPage(addressBar.getUrlText());
			}
			break;
		case R.id.btnStop:
			addressBar.resetProgress();
			webView.stopLoading();
			break;
		case R.id.btn_ewe:
			Intent gotoEwebpage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://homepage.example"));
			gotoEwebpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			{
				try
				{
					// Failures, such as no app able to open the link, are shown as a toast instead
					// of crashing.
					startActivity(gotoEwebpage);
				} catch (Exception ex)
				{
					showToast(ex.getMessage());
				}
			}
			break;
		// Done always finishes the screen. The toast only reports whether a login was captured.
		case R.id.btn_done:
			if (credentialStore.getLoginJson()
								.isEmpty() == true)
			{
				showToast(getString(R.string.widget_login_leave_page_message_not_captured));
			}
			else
			{
				showToast(getString(R.string.widget_login_leave_page_message_captured));
			}
			
			this.finish();
			break;
		// Clear removes both the elements the page script added and the stored login JSON for this
		// widget.
		case R.id.btn_clear:
			// Clear the elements added to the page
			webView.loadUrl("javascript:(function(){EasyExtract.clearAddedElements();})();");

			// Clear the ones stored locally
			credentialStore.setLoginJson("");

			// Inform the user
			showToast(getString(R.string.login_clear_credentials));
			break;
		default:
			break;
		}
	}

	/**
	 * The WebView is destroyed and its reference dropped before the parent teardown runs.
	 */
	@Override
	protected void onDestroy()
	{
		webView.clearView();
		webView.destroy();

		webView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Disable zoom controls
    	if (AppUtils.sdkVersion > 10)
    	{
    		// Zoom controls are turned off while paused and turned back on in onResume, only on
    		// SDK versions above 10.
    		webView.getSettings().setBuiltInZoomControls(false);
    	}

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Re-enable zoom controls
    	if (AppUtils.sdkVersion > 10)
    	{
    		webView.getSettings().setBuiltInZoomControls(true);
    	}
    	
		// Check for network
		if (AppUtils.isNetworkAvailable(this) == true)
		{
		}
		else
		{
			// Show the no internet alert
			this.showDialog(1);
		}
		
		super.onResume();
	}

	/**
	 * Handle Activity result
	 */
	@Override
	protected void onActivityResult(int consumed, int resultCode, Intent returnIntent)
	{
		super.onActivityResult(consumed, resultCode, returnIntent);

		// Result of the URL typing activity
		if (consumed == 10192 && resultCode == RESULT_OK && returnIntent != null)
		{
			// Hide Visit Site button
			eweButton.setVisibility(View.GONE);

			// Process the returned string
			String urlText = returnIntent.getStringExtra("UrlTypingValueReturn");
			// 10192 is the request code sent by onUrlClick. A blank or all-space result loads
			// nothing and pushes no history.
			if (urlText.trim().length() != 0)
			{
				// Push onto navigation stack
				navigationStack.push(new HistoryEntry(urlText));

				// Load the page
				loadPage(urlText);
			}
		}
	}
	
	/**
	 * 
	 * @param url
	 *            Loads the specified url.
	 */
	private void loadPage(String url)
	{
		// The address bar shows the normalized form, which is the same string the WebView loads.
		// Page state is reset before every load.
		String address = UrlUtils.normalizeUrl(url);

		// Set address
		addressBar.setUrlText(address);

		// Clear session info
		webView.resetState();

		// Load the page
		webView.loadUrl(address);
	}

	/**
	 * Opens actUrlTyping prefilled with the current address. The typed value comes back in
	 * onActivityResult under the same extra key, with request code 10192.
	 */
	@Override
	public final void onUrlClick()
	{
		// Open the Url Text Entry Dialog with URL prepopulated
		Intent typingInit = new Intent();
		typingInit.setClass(this, 
				actUrlTyping.class);
		
		typingInit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // Disable Activity Animation

		// Set the text to be used in dialog
		typingInit.putExtra("UrlTypingValueReturn", 
				addressBar.getUrlText()
			);

		// Launch the dialog
		startActivityForResult(typingInit, 
				10192
			);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;

		// Create the dialog
		switch (id)
		{
			// Dialog ids: 0 is the empty selection confirmation and 1 is the no-internet warning.
			// Any other id goes to the parent.
			case 0:
				// Empty selection
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.confirm)
						.setMessage(R.string.empty_selection_message)
						.setPositiveButton(
								R.string.dialog_ok,
								 new LoginDialogExitListener(this)
								)
						.setNegativeButton(
								R.string.dialog_cancel, 
								new LoginDialogCancelListener(this))
						.create();
				break;
			case 1:
				// No internet
					dialog = new AlertDialog.Builder(this)
							.setTitle(R.string.dialog_title_warning)
							.setMessage(R.string.dialog_no_internet)
							.setPositiveButton(
									R.string.dialog_ok, 
									new LoginDialogDismissListener(this))
							.create();
					break;
			default:
				dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * A 100 reported with no view is shown as 99, so the bar never looks complete in that case.
	 * Every other value passes through unchanged.
	 */
	@Override
	public final void onProgress(compWebView view,
			int newProgress)
	{
		// Get the progress
		int heurProgress = newProgress;
		
		// Update progress on loading
		if ((view == null) && (newProgress == 100))
		{
			heurProgress = 99;
		}
		
		// Inform addressbar view
		addressBar.setProgress(heurProgress);
	}
	
	// Handler for the 'ready' handler
	@Override
	public final void onReady(compWebView theWebView)
	{
		// Ready callbacks that arrive while the activity is finishing are ignored.
		if (this.isFinishing() == true)
			return;

		// Show the current URL
		addressBar.setUrlText(theWebView.getUrl());

		// Matching URL?
		if (loginCredentials != null &&
			loginCredentials.loginUrl.equals(addressBar.getUrlText()) == true)
		{
			// The saved config is injected only when the current URL exactly equals the saved
			// LoginUrl. Otherwise an empty config is injected.
			webView.injectLoginScript(
					loginCredentials.json,
					false
				);
		}
		else
		{
			webView.injectLoginScript(
					"",
					false
				);

			// Show first run helper (if required)
			if (firstRunHelper.isLoginStartupHelperShown() == false)
			{
				// Inflate the layout
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The startup help overlay is added on top of viewParent. Its GOT IT button
				// removes it from that same parent.
				helpView = inflater.inflate(R.layout.help_login_page_startup, null);

				// Attach to parent
				ViewGroup parentView = (ViewGroup) this  .findViewById(R.id.viewParent);
				parentView.addView(helpView);

				// Setup handler to remove the overlay on GOT IT clicked
				Button overlayButton = (Button) helpView.findViewById(R.id.btnGotIt);
				overlayButton.setOnClickListener(new LoginHelpCloseListener(this, 
						parentView)
					);
			}
		}
	}
	
	@Override
	public final void onLoginResult(boolean result) 
	{
		if (result == false)
		{
			showToast(getString(R.string.login_failed));
		}
	}

	/**
	 * Takes the extraction result JSON and returns the message to show. At least 3 entries in
	 * "Elements" count as captured, so 2 entries store nothing. Malformed JSON also stores nothing
	 * and returns the not-captured message.
	 */
	@Override
	public final String rewrite(String returnedResults) 
	{
		boolean credentialsFound = false;
		
		try
		{
			// Set the data
			JSONObject loginConfig = new JSONObject(returnedResults);
			JSONArray loginElements = loginConfig.getJSONArray("Elements");
			
			// At least 3 elements count as captured credentials
			if (loginElements.length() >= 3)
			{
				credentialsFound = true;
			}

			// Proceed on credentials found only
			if (credentialsFound == true)
			{
				// Add the login page config
				loginConfig.put("LoginUrl", 
						addressBar.getUrlText()
					);
				
				// Persist results
				String parsedOutput = loginConfig.toString();
				Logger.reset();
				// LoginUrl comes from the address bar, so onReady can later match the page
				// exactly.
				this.credentialStore.setLoginJson(parsedOutput);
				
				// Save a copy locally
				loginCredentials = new LoginConfig(parsedOutput);
			}
		} catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		
		// Show appropriate error messages
		if (credentialsFound == true)
		{
			return getString(R.string.widget_login_leave_page_message_captured);
		}
		else
		{
			return getString(R.string.widget_login_leave_page_message_not_captured);
		}
	}
}
