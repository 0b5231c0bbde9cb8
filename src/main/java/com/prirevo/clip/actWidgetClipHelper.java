/*
 * Lets the user browse to a page, mark a region in the embedded web view and store that region for
 * the home-screen widget whose id arrives in the launching intent. onCreate loads that widget's
 * WidgetPrefs, wires the address bar, buttons and compWebView, and reopens any saved URL. openUrl
 * loads pages and disables the region toggle until onReady fires. Done saves the URL and selector
 * and calls extract; onExtracted stores the selector, region and percent in fields and schedules
 * handler message 1, and captureRegion later reads those fields. cssSelector, the region fields
 * and widgetState are shared across these callbacks, and BrowserHistory gets entries only from the
 * saved URL and typed URLs.
 */
package com.prirevo.clip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prirevo.framework.BrowserHistory;
import com.prirevo.framework.HistoryEntry;
import com.prirevo.browser.comp.ExtractListener;
import com.prirevo.browser.comp.Marker;
import com.prirevo.browser.comp.ProgressListener;
import com.prirevo.browser.comp.SelectRegionListener;
import com.prirevo.browser.comp.UrlCheckListener;
import com.prirevo.browser.comp.UrlClickListener;
import com.prirevo.browser.comp.UrlUtils;
import com.prirevo.browser.comp.WebViewReadyListener;
import com.prirevo.browser.comp.compBrowserAddressBar;
import com.prirevo.browser.comp.compWebView;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.widget.AppWidgetUpdateService;
import com.prirevo.wg01.widget.AppWidgetUpdater;
import com.prirevo.wg01.widget.WidgetDimensions;
import com.prirevo.wg01.widget.WidgetHelper;
import com.prirevo.wg01.widget.WidgetPreferences;

public class actWidgetClipHelper extends actBase implements View.OnClickListener, UrlClickListener,
		WebViewReadyListener, ProgressListener, ExtractListener {

	/**
	 * Created in onCreate and nulled in onDestroy; stays null when onCreate finishes early on an
	 * invalid widget id.
	 */
	compWebView webView = null;
	
	private compBrowserAddressBar addressBar = null;
	/**
	 * Preferences of the one widget being edited, keyed by widgetId; source and destination of the
	 * saved URL, selector, user agent and title.
	 */
	WidgetPrefs widgetState = null;

	private AlertDialog aboutDialog = null;
	
	Button expandButton = null;
	View separatorLine1 = null;
	View separatorLine2 = null;
	Button doneButton = null;
	Button webExtractButton = null;
	ToggleButton regionToggle = null;
	/**
	 * Region fields below are filled only by onExtracted and read by captureRegion, so a capture
	 * started before any extraction uses zeros.
	 */
	int clipPercent = 0;

	// js info sending from compWebView
	String cssSelector = "";
	String selectedTitle = "";

	/**
	 * Comes from the intent's EXTRA_APPWIDGET_ID; INVALID_APPWIDGET_ID makes onCreate finish at
	 * once.
	 */
	int widgetId = 0;
	private boolean userAgentPc = false;
	/**
	 * Read from the intent with a default of true and only forwarded to the preferences screen.
	 */
	private boolean creatingProjectFlag = true;

	ProgressDialog captureDialog;

	/**
	 * Cleared when Done starts an extraction by hand.
	 */
	boolean autoCapture = true;

	int regionX = 0;
	int regionY = 0;
	int regionWidth = 0;
	int regionHeight = 0;
	int regionScale = 0;
	int screenWidth = 0;

	/**
	 * Back and forward walk this history without pushing, so only the saved URL in onCreate and
	 * URLs returned from the typing screen become entries.
	 */
	BrowserHistory navigationHistory = null;

	/**
	 * Set whenever a help overlay is inflated and cleared through resetHelp.
	 */
	View helpView = null;

	AppPrefs helpTips = null;
	Handler handler = null;

	WidgetDimensions widgetDimensions = null;

	private Marker webViewListener = new ClipHelperMarker(this);

	/**
	 * Passed to compWebView as its URL interceptor in onCreate.
	 */
	private UrlCheckListener progressListener = new ClipHelperUrlListener(
			this);

	
	/**
	 * Passed to compWebView as its extract listener in onCreate.
	 */
	private SelectRegionListener navigationListener = new WidgetWebViewListener(
			this);

	// Asks the update service to act on the given widget.
	void startUpdateService(String action, int appWidgetId) {
		Intent updateIntent = new Intent(this, AppWidgetUpdateService.class);
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		updateIntent.putExtra("INTENT_FROM_HELPER", true);
		updateIntent.setData(Uri.withAppendedPath(
				Uri.parse("WebSnap://widget/id/"), String.valueOf(appWidgetId)));
		updateIntent.setAction(action);
		startService(updateIntent);
	}

	// Shows the progress dialog and captures the selected region for the widget.
	void captureRegion() {
		captureDialog.show();
		// Overwrites the title that Done saved from selectedTitle with the web view's current
		// title.
		widgetState.setSaveTitle(webView.getTitle());
		// startCapture takes the size before the position, as the page script reports them.
		AppWidgetUpdater.startCapture(webView, widgetId, widgetDimensions, widgetState,
				regionWidth, regionHeight, regionX, regionY, regionScale)
				.setListener(new WidgetUpdateListener(this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 200, the one sent from onCreate, is checked; any other code leaves ok
		// true and shows nothing.
		boolean ok = true;
		switch (requestCode) {
		case 200:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				ok = true;

			} else {

				ok = false;
			}
			break;
		}

		if (!ok) {

			showToast("Error: WebSnap couldn't obtain write external storage permission");
		}
	}
	
	// Handles stepping back through history.
	@Override
	public void onBackPressed() {
		// In region selection mode the key leaves that mode first instead of navigating;
		// setChecked alone does not fire the click listener, so onClick is called to hide the
		// selection controls too.
		if (regionToggle.isChecked()) {
			regionToggle.setChecked(false);
			onClick(regionToggle);
		} else {
			// The first history entry has nothing before it, so back from there leaves the
			// activity through the default handling.
			if (navigationHistory.canGoBack()) {
				loadHistoryEntry(navigationHistory.back());
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			
			// Lets the WebView draw the whole page rather than only the visible part; it has to
			// run before any WebView is created, hence before setContentView.
			WebView.enableSlowWholeDocumentDraw();
			  
			}
		logTag = "[actWidgetClipHelper]";

		super.onCreate(savedInstanceState);
		
		if (android.os.Build.VERSION.SDK_INT > 22)

	    {
	    
	    
	    // The answer arrives in onRequestPermissionsResult with this same code 200.
	    requestPermissions(new String[]  {Manifest.permission.WRITE_EXTERNAL_STORAGE  }, 200);

	    }

	
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_act_widget_clip_helper);

		helpTips = new AppPrefs(this);

		captureDialog = new ProgressDialog(this);
		captureDialog.setMessage(getResources().getString(
				R.string.capture_progress_dialog_message));
		captureDialog.setOnCancelListener(new ClipHelperCancelListener(this));

		handler = new ClipWidgetHandler(this);
		Intent widgetIntent = getIntent();
		if (widgetIntent != null) {
			widgetId = widgetIntent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			// Returning here skips all view setup, which is why onDestroy checks webView for null.
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				finish();
				return;
			}
			creatingProjectFlag = widgetIntent.getBooleanExtra(
					"EXTRA_CREATING_PROJECT_FLAG", true);

			widgetState = new WidgetPrefs(this, widgetId);

			AppWidgetProviderInfo appWidgetInfo = AppWidgetManager
					.getInstance(this).getAppWidgetInfo(widgetId);

			// A saved size of -1 is reset only when the widget's provider class is WidgetHelper;
			// WidgetDimensions then reads the value after that reset.
			if (widgetState.getSavedWidgetSize() == -1 && appWidgetInfo != null
					&& appWidgetInfo.provider.getClassName().equals(
							WidgetHelper.class.getName())) {

				widgetState.resetSavedWidgetSize();
			}

			widgetDimensions = new WidgetDimensions(this,
					widgetState.getSavedWidgetSize());
		} else {
			finish();
		}

		navigationHistory = new BrowserHistory();
		addressBar = (compBrowserAddressBar) findViewById(R.id.viewAddressBar);
		expandButton = (Button) findViewById(R.id.btnExpand);
		doneButton = (Button) findViewById(R.id.btnDone);
		webExtractButton = (Button) findViewById(R.id.btn_ewe);
		separatorLine1 = findViewById(R.id.imgSeparateLine1);
		separatorLine2 = findViewById(R.id.imgSeparateLine2);
		regionToggle = (ToggleButton) findViewById(R.id.btnSelectRegion);

		addressBar.enableUrlInput();
		addressBar.setClickListener(this);
		addressBar.setRefreshListener(this);
		addressBar.setStopListener(this);

		expandButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		regionToggle.setOnClickListener(this);
		webExtractButton.setOnClickListener(this);

		if (!isLicensed) {

			webExtractButton.setVisibility(View.VISIBLE);

		} else {

			webExtractButton.setVisibility(View.GONE);

		}

		webView = (compWebView) findViewById(R.id.webview);
		webView.setExtractSettings(widgetState);
		webView.setReadyListener(this);
		webView.setPageListener(this);
		webView.setProgressListener(this);
		webView.setExtractListener(navigationListener);
		webView.setUrlInterceptor(progressListener);

		// createInstance has to come before the getInstance call used for sync.
		CookieSyncManager.createInstance(webView.getContext());
		CookieManager.getInstance().setAcceptCookie(true);

		CookieSyncManager.getInstance().sync();

		// Settings are configured before the user agent is set, so the saved choice is applied on
		// top of them.
		webView.configureSettings();

		String savedUrl = widgetState.getSavedUrl();
		
		userAgentPc = widgetState.isSavedUserAgent();

		if (userAgentPc) {

			webView.getSettings()
					.setUserAgentString(
							"Mozilla/5.0 (Windows NT 6.1) Gecko/20100101 Firefox/6.0");

		} else {

			// A null string makes WebSettings fall back to its default user agent.
			webView.getSettings().setUserAgentString(null);

		}

		// A widget that already has a URL reopens it and makes it the first history entry.
		if (savedUrl.length() > 0) {

			openUrl(savedUrl);
			webExtractButton.setVisibility(View.GONE);
			navigationHistory.push(new HistoryEntry(savedUrl));

		}

		// Posted so it runs after onCreate has returned.
		uiHandler.post(new ClipWidgetWhatsNewRunnable(this));
	}

	// Forgets the help overlay that was removed.
	static void resetHelp(actWidgetClipHelper helper) {
		helper.helpView = null;
	}

	// The capture progress dialog was cancelled: the pending region check is dropped.
	final void onDialogCancelled() {
		// Removes the message 1 that onExtracted schedules 1300 ms ahead, so cancelling within
		// that time stops it from being handled.
		handler.removeMessages(1);
	}

	final void showCropHelp() {
		// Shows the overlay only while helpTips says the crop help has not been shown; onReady
		// calls this after every page load.
		if (!helpTips.isCropButtonHelperShown()) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			helpView = inflater.inflate(R.layout.help_btn_crop, null);
			ViewGroup viewParent = (ViewGroup) findViewById(R.id.viewParent);
			viewParent.addView(helpView);
			Button btn = (Button) helpView.findViewById(R.id.btnGotIt);
			btn.setOnClickListener(new WidgetCropHelpCloseListener(this,
					viewParent));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRefresh:
			// Reloads whatever is in the address bar without adding a history entry; an empty bar
			// does nothing.
			if (addressBar.getUrlText().length() > 0) {
				openUrl(addressBar.getUrlText());
			}
			break;

		case R.id.btnStop:
			addressBar.resetProgress();
			webView.stopLoading();
			break;

		case R.id.btnExpand:
			webView.expand();
			break;

		case R.id.btnDone:

			// With nothing selected the whole page is used: an empty selector becomes HTML/BODY,
			// which also picks the whole-page progress message.
			if (cssSelector.length() == 0) {

				cssSelector = "HTML/BODY";
			}

			if (cssSelector.equalsIgnoreCase("HTML/BODY"))

			{

				captureDialog
						.setMessage(getResources()
								.getString(
										R.string.capture_whole_page_progress_dialog_message));

			} else {

				captureDialog
						.setMessage(getResources().getString(
								R.string.capture_progress_dialog_message));

			}

			// URL, selector, screen width and title are saved before extract(), because the result
			// comes back later through onExtracted.
			widgetState.setSavedUrl(addressBar.getUrlText());
			widgetState.setSavedPath(cssSelector);
			widgetState.setSavedScreenWidth(screenWidth);
			widgetState.setSaveTitle(selectedTitle);

			autoCapture = false;
			webView.extract();

			break;

		case R.id.btnSelectRegion:
			int visibility;
			// Checked means selection mode: the expand, separator and Done views appear and the
			// address bar controls get the opposite visibility.
			if (regionToggle.isChecked()) {

				visibility = View.VISIBLE;

			} else {

				visibility = View.GONE;

			}
			expandButton.setVisibility(visibility);
			separatorLine1.setVisibility(visibility);
			separatorLine2.setVisibility(visibility);
			doneButton.setVisibility(visibility);

			addressBar
					.setControlsVisibility(visibility == View.VISIBLE ? View.GONE
							: View.VISIBLE);

			if (visibility == View.VISIBLE) {
				// Loading stops on entering selection mode.
				webView.stopLoading();
			}

			webView.setSelectingEnabled(regionToggle.isChecked());

			// Shows the expand help overlay only while helpTips reports it has not been shown.
			if (!helpTips.isExpandButtonHelperShown()) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				helpView = inflater.inflate(R.layout.help_btn_expand, null);
				ViewGroup viewParent = (ViewGroup) findViewById(R.id.viewParent);
				viewParent.addView(helpView);
				Button btn = (Button) helpView.findViewById(R.id.btnGotIt);
				btn.setOnClickListener(new WidgetExpandHelpCloseListener(this,
						viewParent));

			}

			break;
		case R.id.btn_ewe:

			String url = "http://product.example";

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// startActivity throws when nothing can handle the intent; the exception message is
			// shown as a toast instead.
			try {

				startActivity(i);

			} catch (Exception ex) {

				showToast(ex.getMessage());

			}

			break;

		}

	}

	@Override
	protected void onDestroy() {
		// The view is cleared and destroyed before super.onDestroy. The field is then nulled so
		// nothing else uses the destroyed WebView. A screen that finished without a widget id has
		// none.
		if (webView != null) {
			webView.clearView();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Built-in zoom controls are switched off while paused and back on in onResume, both only
		// when AppUtils.sdkVersion is above 10.
		if (AppUtils.sdkVersion > 10) {
			webView.getSettings().setBuiltInZoomControls(false);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (AppUtils.sdkVersion > 10) {
			webView.getSettings().setBuiltInZoomControls(true);
		}

		// Shows dialog 1 from onCreateDialog, the no-internet warning.
		if (!AppUtils.isNetworkAvailable(this)) {
			showDialog(1);
		}
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public final void onReady(compWebView webView) {
		// Skipped while finishing, since the views may be going away. Otherwise the region toggle
		// that openUrl disabled is enabled again and the bar shows the URL the view actually
		// holds, which can differ from the typed one after a redirect.
		if (!isFinishing()) {
			regionToggle.setEnabled(true);
			addressBar.setUrlText(webView.getUrl());
			showCropHelp();
		}
	}

	@Override
	public final void onExtracted(String selector, String data, int width, int height,
			int x, int y, int percent) {
		if (!isFinishing()) {
			// The same percent feeds both clipPercent and regionScale,
			// which captureRegion uses.
			cssSelector = selector;
			clipPercent = percent;
			regionX = x;
			regionY = y;
			regionWidth = width;
			regionHeight = height;
			regionScale = percent;

			// The extracted data is stored under the widget's id before the delayed message is
			// sent.
			AppUtils.saveContent(widgetState.getWidgetId(), data);

			handler.sendEmptyMessageDelayed(1, 1300);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10192:

			if (resultCode == RESULT_OK) {
				

				// Only request 10192 from onUrlClick is handled; a blank typed URL is ignored and
				// a non-blank one is pushed onto history before loading.
				if (data != null) {

					webExtractButton.setVisibility(View.GONE);

					String urlString = data.getStringExtra("UrlTypingValueReturn");
					if (urlString.trim().length() != 0) {
						navigationHistory.push(new HistoryEntry(urlString));
						openUrl(urlString);
					}

				}
			}
			break;

		}
	}

	void openUrl(String url) {
		// The normalized form is what the bar shows and what is compared with the saved URL below.
		url = UrlUtils.normalizeUrl(url);
		addressBar.setUrlText(url);
		
		webView.resetJsReady();
		webView.loadUrl(url);
		// Stays disabled until onReady enables it again for the new page.
		regionToggle.setEnabled(false);

		// Returning to the widget's saved page restores its saved selector; any other page clears
		// it, so Done then falls back to the whole page.
		if (url.equals(widgetState.getSavedUrl())) {

			cssSelector = widgetState.getSavedPath();
		} else {

			cssSelector = "";

		}
	}

	@Override
	public final void onProgress(compWebView webView, int progress) {
		if (progress == 100 & webView == null) {
			progress = 99;
		}

		addressBar.setProgress(progress);
	}


  @Override
	public final void onUrlClick() {

		Intent intent = new Intent();
        // The current URL goes out under the same extra key that onActivityResult reads back.
        intent.setClass(this, actUrlTyping.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Pass the address bar url
        intent.putExtra("UrlTypingValueReturn", addressBar.getUrlText());
        startActivityForResult(intent, 10192);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids: 0 PC user agent, 1 forward, 2 settings, 3 about
		menu.add(0, 1, 1, R.string.forward).setIcon(
				R.drawable.ic_menu_forward);
		menu.add(0, 0, 0, R.string.user_agent_pc);
		menu.add(0, 2, 1, R.string.menu_settings).setIcon(
				R.drawable.ic_menu_settings);
		menu.add(0, 3, 1, R.string.app_about).setIcon(
				R.drawable.ic_about);
		// Item 0 has order 0, so the user agent entry comes first and the other three, all with
		// order 1, follow.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean value = false;
		// In region selection mode this returns false without calling super, so no menu is shown.
		if (!regionToggle.isChecked()) {
			MenuItem forwardItem = menu.findItem(1);
			MenuItem userAgentItem = menu.findItem(0);
			if (userAgentPc) {
				userAgentItem.setTitle(R.string.user_agent_pc);
				// Both branches keep the same title; only the icon shows whether the PC user agent
				// is on.
				userAgentItem.setIcon(R.drawable.menu_pc_user_agent_on);
			} else {
				userAgentItem.setTitle(R.string.user_agent_pc);
				userAgentItem.setIcon(R.drawable.menu_pc_user_agent_off);
			}
			// Forward is enabled only when the history has an entry ahead.
			if (navigationHistory.canGoForward()) {
				forwardItem.setEnabled(true);
			} else {
				forwardItem.setEnabled(false);
			}
			value = super.onPrepareOptionsMenu(menu);
		}
		return value;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 2:

			Intent preferencesIntent = new Intent(this, WidgetPreferences.class);
			preferencesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					widgetId);

			preferencesIntent.putExtra("EXTRA_CREATING_PROJECT_FLAG",
					creatingProjectFlag);

			startActivityForResult(preferencesIntent, 0);

			break;

		case 1:
			// Loads the next entry without pushing a new one.
			if (navigationHistory.canGoForward()) {
				loadHistoryEntry(navigationHistory.forward());
			}
			break;

		case 3:

			// Built on first use and reused after that.
			if (aboutDialog == null) {
				aboutDialog = actMain.createAboutDialog(this);
			}
			aboutDialog.show();

			break;

		case 0:

			// The toggled value is saved in widgetState at once, so the next onCreate for this
			// widget applies it again.
			userAgentPc = !userAgentPc;

			widgetState.setSavedUserAgent(userAgentPc);

			if (userAgentPc) {

				webView.getSettings()
						.setUserAgentString(
								"Mozilla/5.0 (Windows NT 6.1) Gecko/20100101 Firefox/6.0");

			} else {

				webView.getSettings().setUserAgentString(null);

			}

			showMessageRes(userAgentPc ? R.string.user_agent_on_message
					: R.string.user_agent_off_message);

			break;

		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog dialog = null;
		switch (id) {
		// Ids 0 to 3 build dialogs here; any other id goes to the default handling. Only id 1 is
		// shown from the code here, in onResume.
		case 0:

			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.confirm)
					.setMessage(R.string.empty_selection_message)
					.setPositiveButton(R.string.dialog_ok,
							new ClipHelperFinishListener(this))
					.setNegativeButton(R.string.dialog_cancel,
							new ClipHelperNoOpListener(this)).create();

			break;

		case 1:

			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title_warning)
					.setMessage(R.string.dialog_no_internet)
					.setPositiveButton(R.string.dialog_ok,
							new ClipHelperIgnoreListener(this)).create();

			break;

		case 2:

			View layout = getLayoutInflater().inflate(
					R.layout.layout_skip_msg, null);
			final CheckBox checkBox = (CheckBox) layout
					.findViewById(R.id.checkBox);
			TextView textBox = (TextView) layout.findViewById(R.id.message);
			textBox.setText(R.string.widget_js_disable_warning);

			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.capture_message_dialog_title)
					.setView(layout)
					.setPositiveButton(R.string.dialog_ok,
							new CropHelpClickListener(this, checkBox));

			// This second setTitle replaces the capture title set just above, so the dialog shows
			// the JavaScript warning title.
			builder.setTitle(R.string.widget_js_disable_warning_title);

			dialog = builder.create();

			break;

		case 3:

			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout = inflater
					.inflate(R.layout.dialog_clip_percentage, null);

			builder2.setView(dialogLayout);
			builder2.setTitle("Shorten Capture Region");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice);

			String[] percentages = getResources().getStringArray(
					R.array.clip_percentage_values);

			// Each entry gets a % suffix, so 50 becomes 50%, and the list and
			// ScaleItemClickListener both see these suffixed strings.
			for (int i = 0; i < percentages.length; i++) {
				percentages[i] = percentages[i] + "%";
			}

			builder2.setNegativeButton("cancel", new DialogDismissListener(
					this));

			TextView txtMessage = (TextView) dialogLayout
					.findViewById(R.id.txt_message);
			txtMessage
					.setText("The selected region is too long and capturing may take several time.  You should shorten it by following percentage:");
			ListView lstPercentage = (ListView) dialogLayout
					.findViewById(R.id.lst_percentages);

			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
					R.layout.list_item_simple, percentages);

			lstPercentage.setAdapter(adapter2);

			lstPercentage
					.setOnItemClickListener(new ScaleItemClickListener(
							this, percentages));

			dialog = builder2.create();
			break;

		default:

			return super.onCreateDialog(id);

		}

		return dialog;

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {

		// Every id goes to the default handling; nothing is updated per showing.
		default:
			super.onPrepareDialog(id, dialog);
		}

	}

	// Loads the given history entry from the top of the page.

	private void loadHistoryEntry(HistoryEntry historyEntry) {
		if (historyEntry != null) {
			// Scrolls to the top before openUrl; a null entry does nothing.
			webView.scrollTo(0, 0);
			openUrl(historyEntry.url);
		}
	}
}
