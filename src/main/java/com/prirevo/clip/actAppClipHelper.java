/*
 * Runs an in-app browser whose pages are saved as PNG snapshots. Pages load from text typed in
 * actUrlTyping, shared text or intercepted links, and onReady marks a page loaded and unlocks
 * region selection. Capture either asks the web view to extract the selected region, whose
 * geometry onExtracted stores before posting message 1 a second later, or posts message 1 at once;
 * MessageHandler then runs captureWholePage, which checks the pixel budget and may ask for
 * confirmation before an ImageSaveTask gets the page picture and zoom. saveCapture draws and
 * writes the PNG and adds its path to savedPaths, which returnToMain returns to the caller.
 */
package com.prirevo.clip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prirevo.framework.Logger;
import com.prirevo.wg01.data.CacheManager;
import com.prirevo.browser.comp.ExtractListener;
import com.prirevo.browser.comp.ProgressListener;
import com.prirevo.browser.comp.SelectRegionListener;
import com.prirevo.browser.comp.UrlCheckListener;
import com.prirevo.browser.comp.UrlClickListener;
import com.prirevo.browser.comp.UrlUtils;
import com.prirevo.browser.comp.WebViewReadyListener;
import com.prirevo.browser.comp.compBrowserAddressBar;
import com.prirevo.browser.comp.compImageView;
import com.prirevo.browser.comp.compWebView;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class actAppClipHelper extends actBase
implements View.OnClickListener, UrlClickListener, UrlCheckListener,
WebViewReadyListener, ProgressListener, ExtractListener {
	
	/**
	 * Shared with MessageHandler: message 2 puts this bitmap into previewImage, and only when it
	 * is not null.
	 */
	static Bitmap 		previewBitmap 	= null;
	/**
	 * The activity that onCreate last ran for; handed to ImageSaveTask, and cleared in onDestroy
	 * only while it still points at the instance being destroyed.
	 */
	static Activity 	currentActivity = null;
	

	/**
	 * Title and message for dialog 0, stored by showConfirmDialog and applied in onPrepareDialog
	 * each time the dialog is shown.
	 */
	private static String dialogTitle = "";
	private static String dialogMessage = "";

	/**
	 * Pending confirmation: 1 for the zoom mode notice, 2 for an oversized capture; it picks which
	 * stored flag may skip the dialog.
	 */
	static int dialogType = 0;

	static String previewPath = "";

	private int screenWidth;
	private int screenHeight;

	/**
	 * Folder for snapshots and start of each file name; files land inside it only if it ends with
	 * a path separator.
	 */
	String savePrefix = AppUtils.snapDir; 

	compWebView webView = null;

	compBrowserAddressBar addressBar = null;

	Button expandButton = null;
	Button homeButton = null;
	Button captureButton = null;
	Button webExtractButton = null;

	ToggleButton selectRegionToggle = null;
	ToggleButton captureZoomToggle = null;

	Button previewButton = null;

	TextView selectText = null;

	compImageView previewImage = null;

	/**
	 * Region geometry from onExtracted; saveCapture multiplies it by the display density on SDK
	 * above 18 and otherwise uses it as is.
	 */
	int selectionWidth = 0;
	int selectionHeight = 0;
	
	int selectionX = 0;
	int selectionY = 0;

	int contentWidth = 0;

	int appWidgetId = 0;

	Handler handler = null;

	int maxPixels = 5000000;

	/**
	 * True only between onReady and the next navigation; capture refuses to run while it is false.
	 */
	boolean pageLoaded = false;
	boolean desktopUserAgent = false;
	boolean captureWhenReady = false;

	/**
	 * Cleared whenever the selection is cleared; saveCapture and captureWholePage use the region
	 * geometry only while it is true and both sizes are non-zero.
	 */
	boolean regionSelected = false;

	ProgressDialog captureDialog;

	/**
	 * Paths of PNGs written by saveCapture; a Delete answer from the snapshot viewer removes its
	 * entry, and returnToMain passes the list back under "ActicleList".
	 */
	ArrayList savedPaths = new ArrayList();

	View helpView = null;

	private SelectRegionListener viewListener = new AppClipSelectionListener(this);

	// Forgets the help overlay that was removed.
	static void closeHelp(actAppClipHelper helper) {
		helper.helpView = null;
	}

	// Shows the zoom button helper the first time only
	static void showZoomButtonHelper(actAppClipHelper helper) {
		// The flag is saved before the overlay is built, so later calls show nothing.
		if (!helper.settings.isZoomButtonHelperShown()) {
			helper.settings.setZoomButtonHelperShown();
			LayoutInflater inflater = 
				(LayoutInflater) helper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         

			helper.helpView = inflater.inflate(R.layout.help_btn_zoom_app, null);
			ViewGroup viewParent = (ViewGroup)helper.findViewById(R.id.viewParent);
			viewParent.addView(helper.helpView);

			Button btnGotIt = (Button)helper.helpView.findViewById(R.id.btnGotIt);
			btnGotIt.setOnClickListener(new ZoomHelpCloseListener(helper, viewParent));
		}
	}

    /**
     * Back first leaves region selection, then walks the web history, and only with neither leaves
     * for the main screen.
     */
    @Override
    public void onBackPressed() {

		if (selectRegionToggle.isChecked()) {
			selectRegionToggle.setChecked(false);
			setRegionButtonsVisible(selectRegionToggle.isChecked() ? View.VISIBLE : View.GONE);
			webView.setSelectingEnabled(false);
			webView.clearSelection();
			regionSelected = false;

		} else if (webView.canGoBack()) {
			// Navigation locks the region toggle and clears pageLoaded until onReady fires for the
			// new page.
			selectRegionToggle.setEnabled(false);
			pageLoaded = false;
			webView.resetState();
			webView.goBack();
			String url = webView.getUrl();
			addressBar.setUrlText(url);

		}  else {	        	
			returnToMain();
			super.onBackPressed();
		}

	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Integer steps of 128 MB of current heap: 256 MB doubles the budget, under 128 MB zeroes
		// it; a later assignment replaces this.
		maxPixels *= Runtime.getRuntime().totalMemory() / 1024L / 1024L / 128L;

		// On API 21 and later this must precede creating any WebView, so it comes before
		// setContentView, and lets captures draw the whole document.
		if (Build.VERSION.SDK_INT >= 21)
			WebView.enableSlowWholeDocumentDraw();

		pendingUrl = "[actAppClipHelper]";

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_act_app_clip_helper);

		Intent intent = this.getIntent();
		if (intent != null)
			appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				
		currentActivity = this;

		settings = new AppPrefs(this);		
		
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// A tenth of the maximum heap in bytes, at least 3000: 256 MB gives 26,843,545 pixels,
		// about 40% of that heap at 4 bytes each.
		maxPixels = (int)(Runtime.getRuntime().maxMemory() / 10);
		if(maxPixels<3000)
			maxPixels = 3000;

		// Created on the UI thread, so capture messages, including the delayed one from
		// onExtracted, are handled there.
		handler = new MessageHandler(this);
		addressBar = (compBrowserAddressBar) findViewById(R.id.viewAddressBar);
		expandButton = (Button) findViewById(R.id.btnExpand);
		homeButton = (Button) findViewById(R.id.btnHome);

		captureButton = (Button) findViewById(R.id.btnCapture);
		webExtractButton = (Button) findViewById(R.id.btn_ewe);

		selectRegionToggle = (ToggleButton) findViewById(R.id.btnSelectRegion);
		captureZoomToggle = (ToggleButton) findViewById(R.id.btnCaptureZoom);
		previewButton = (Button) findViewById(R.id.btnPreview);
		selectText = (TextView) findViewById(R.id.textSelect);

		previewImage = (compImageView) findViewById(R.id.imgPreview);

		addressBar.enableUrlInput();
		addressBar.setClickListener(this);
		addressBar.setStopListener(this);
		addressBar.setRefreshListener(this);

		expandButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		captureButton.setOnClickListener(this);
		selectRegionToggle.setOnClickListener(this);

		selectRegionToggle.setEnabled(false);

		previewButton.setOnClickListener(this);
		captureZoomToggle.setOnClickListener(this);

		webExtractButton.setOnClickListener(this);
		
		if(!isLicensed)
			webExtractButton.setVisibility(View.VISIBLE);
		else
			webExtractButton.setVisibility(View.GONE);
		
		captureZoomToggle.setChecked(settings.isCaptureZoomModeEnabled());

		webView = (compWebView) findViewById(R.id.webview);
		
		webView.setReadyListener(this);		
		webView.setPageListener(this);
		webView.setProgressListener(this);
		
		webView.setExtractListener(viewListener);
				
		webView.setUrlInterceptor(this);

		webView.configureSettings();

		// desktopUserAgent is still false at this point, so the default agent is set; null tells
		// WebSettings to use the system default.
		if (this.desktopUserAgent)
			webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) Gecko/20100101 Firefox/6.0");
		else
			webView.getSettings().setUserAgentString(null);
	
		createSkipDialog();
		captureDialog = new ProgressDialog(this);		
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		// Reload only when the address bar holds text; the page must report ready again before
		// capture or selection work.
		case R.id.btnRefresh:
			if (addressBar.getUrlText().length() > 0) {
				selectRegionToggle.setEnabled(false);
				pageLoaded = false;
				webView.resetState();
				webView.reload();
			}

			break;
		// Stopping also drops any selected region and resets the progress shown in the address
		// bar.
		case R.id.btnStop:
			addressBar.resetProgress();
			webView.stopLoading();
			webView.clearSelection();
			regionSelected = false;

			break;

		case R.id.btnExpand:
			if (!regionSelected) {
				showMessageRes(R.string.no_selected_region_to_expand);
				break;
			}
				
			webView.expand();
			break;

		case R.id.btnHome:
			returnToMain();

			break;
		// The toggle state is saved at once; switching it on also raises confirmation type 1,
		// which showConfirmDialog skips when the stored zoom-mode flag says so.
		case R.id.btnCaptureZoom:
			settings.setCaptureZoomModeEnabled(captureZoomToggle.isChecked());

			if (captureZoomToggle.isChecked()) {
				showConfirmDialog(getResources().getString(R.string.skip_dialog_message_zoom_mode), 
						getResources().getString(R.string.skip_dialog_title_zoom_mode), 1);
			}

			break;
		case R.id.btnCapture:
			Logger.reset();
			
			if (!pageLoaded) {
				if (addressBar.getUrlText().length() == 0)
					showMessageRes(R.string.capture_no_loaded_web_message);
				else
					showMessageRes(R.string.capture_webpage_loading_message);
			} 
			else {
				// A region is extracted first and onExtracted posts message 1 a second later;
				// without one message 1 goes at once. The progress dialog shows either way.
				if (regionSelected) {
					captureDialog.setMessage(getResources().getString(
							R.string.capture_progress_dialog_message));
					captureWhenReady = true;
					webView.extract();
				}
				else {
					captureDialog.setMessage(getResources().getString(
							R.string.capture_whole_page_progress_dialog_message));
	
					handler.sendEmptyMessage(1);				
				}
				captureDialog.show();
			}
			
			
			break;
			
		case R.id.btnSelectRegion:
			// Each toggle press discards the current region; checked shows the expand button and
			// hides the address bar controls.
			setRegionButtonsVisible(selectRegionToggle.isChecked() ? View.VISIBLE : View.GONE);
			webView.clearSelection();
			regionSelected = false;
			
			// Check first run
			if (!settings.isExpandButtonHelperShown()) {
				settings.setExpandButtonHelperShown();
				LayoutInflater inflater = 
					(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         

				helpView = inflater.inflate(R.layout.help_btn_expand_app, null);					
				ViewGroup viewParent = (ViewGroup)findViewById(R.id.viewParent);
				viewParent.addView(helpView);

				Button btnGotIt = (Button)helpView.findViewById(R.id.btnGotIt);
				btnGotIt.setOnClickListener(new ExpandHelpCloseListener(this, viewParent));
			}
							
			webView.setSelectingEnabled(selectRegionToggle.isChecked());
			
			break;
			
		case R.id.btnPreview:
			if(previewPath!=null && previewPath.length()>0){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + previewPath), "image/*");
				this.startActivity(intent);
			}
			break;
			
		// Opens the product site in another app; a launch failure, such as no app to handle the
		// link, is shown as a toast instead of crashing.
		case R.id.btn_ewe:
			Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://product-site.example"));
			browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(browse);
			} catch (Exception ex) {
				showToast(ex.getMessage());
			}
			
		
			break;

		default:
			break;
		}
	}

	/**
	 * Expand button and address bar controls are always opposite: VISIBLE shows expand and hides
	 * the controls, GONE does the reverse.
	 */
	private void setRegionButtonsVisible(int visibility) {
		expandButton.setVisibility(visibility);
		addressBar.setControlsVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * When activityCount is above 1 the saved paths return as the result; otherwise actMain is
	 * started and the list is not passed.
	 */
	private void returnToMain() {
	    if (activityCount > 1) {
	    	Intent result = new Intent();	    		    	
	    	
	    	result.putStringArrayListExtra("ActicleList", savedPaths);
	    	setResult(RESULT_OK, result);	    
	    	finish();	    	
	    } else {
	    	Intent intent = new Intent(this, actMain.class);
	    	startActivity(intent);
	    	finish();
		}
	}
	
	/**
	 * Draws the picture, or the selected region of it, into a PNG and returns its path. Returns ""
	 * for an empty picture, when memory runs out or when the file cannot be written.
	 */
	String saveCapture(Picture picture, float zoom){
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		int fileWidth = 0;
		int fileHeight = 0;
		int left = 0;
		int top = 0;
		
		float scale = 1.0f;
		
		// Without a usable region the whole picture is drawn; an empty picture yields "" before
		// any bitmap is allocated.
		if (selectionWidth == 0 || selectionHeight == 0 || !regionSelected) {
			fileWidth = picture.getWidth();
			fileHeight = picture.getHeight();

			if (fileWidth == 0 || fileHeight == 0)
				return "";
		}
		else {
			fileWidth = selectionWidth;
			fileHeight = selectionHeight;
			
			left = selectionX;
			top = selectionY;
			
			// On SDK above 18 both branches multiply the region by the display density, truncating
			// to int: 300 by 200 at density 2 becomes 600 by 400.
			if(AppUtils.sdkVersion>18){
				int deviceWidth = metrics.widthPixels;
				float realWidth = contentWidth * metrics.density;
	
				if (realWidth <= deviceWidth) {
					fileWidth = (int) (selectionWidth * metrics.density);
					fileHeight = (int) (selectionHeight * metrics.density);					
					left = (int) (selectionX * metrics.density);
					top = (int) (selectionY * metrics.density);
				} else {
					fileWidth *= metrics.density;
					fileHeight *= metrics.density;					
					left *= metrics.density;
					top *= metrics.density;
				}
			}
		}

		// Zoom mode scales coordinates by zoom over density and draws at scale 1: density 2, zoom
		// 3 turns 600 into 900. Otherwise the scale is density over zoom.
		if (captureZoomToggle.isChecked()) {
			Logger.reset();
			left =  (int) (left * zoom / metrics.density);
			top =  (int) (top * zoom / metrics.density);
			fileWidth =  (int) (fileWidth * zoom / metrics.density);
			fileHeight =  (int) (fileHeight * zoom/ metrics.density);
		} else {
			scale = getResources().getDisplayMetrics().density / zoom;
		}

		// Over budget, sizes, offsets and scale all shrink by one square-root ratio: 4000 by 2000
		// against 4,000,000 gives about 0.707 and 2828 by 1414.
		if (fileHeight * fileWidth > maxPixels) {
			float pixelRatio = (float) Math.sqrt((double) maxPixels
					/ (double) (fileHeight * fileWidth));
			left *= pixelRatio;
			top *= pixelRatio;
			fileWidth *= pixelRatio;
			fileHeight *= pixelRatio;
			scale *= pixelRatio;
		}

		Bitmap bitmap = null;

		System.gc();

		try {
			bitmap = Bitmap.createBitmap(fileWidth, fileHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError out_of_memory) {
			showMessageRes(R.string.out_of_memory);			
			
			if (CacheManager.getInstance() != null)
				CacheManager.getInstance().clearCache();
			
			return "";
		}

		Canvas canvas = new Canvas(bitmap);
		canvas.save();

		// Translating before scaling keeps left and top in bitmap pixels: a picture point p lands
		// at p times scale minus the offset.
		canvas.translate(-left, -top);
		canvas.scale(scale , scale );

		try {
			picture.draw(canvas);
		} catch (OutOfMemoryError out_of_memory) {
			showMessageRes(R.string.out_of_memory);			
			
			if (CacheManager.getInstance() != null)
				CacheManager.getInstance().clearCache();
			
			return "";
		}

		canvas.restore();

		String filePath = "";

		try {

			// Names have one-second resolution, so two captures within the same second share a
			// path and the second overwrites the first.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

			filePath = savePrefix + timeStamp + ".png";

			// The snapshot folder is created when missing, as on a first capture from a shared URL.
			File snapFolder = new File(savePrefix);
			if (!snapFolder.exists()) {
				snapFolder.mkdirs();
			}

			FileOutputStream fos = new FileOutputStream(filePath);

			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
			fos.close();

			bitmap.recycle();

			showMessageRes(R.string.capture_success);

			savedPaths.add(filePath);


		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = "";
		} catch (IOException e) {
			e.printStackTrace();
			filePath = "";
		} finally {
			bitmap.recycle();
		}
		
		return filePath;
		
	}
	
	/**
	 * Serves message 1 for both capture paths: the region's size when usable, else the view's
	 * on-screen size, each times the zoom, estimates the bitmap.
	 */
	final void captureWholePage() {
		int width = 0;
		int height = 0;

		if (selectionWidth == 0 || selectionHeight == 0 || !regionSelected) {
			width = webView.getWidth();
			height = webView.getHeight();
		}
		else {
			width = selectionWidth;
			height = selectionHeight;			
		}			
		
		float zoomScale = webView.getScale();
		int areaPixels = (int) (width * zoomScale) * (int) (height * zoomScale);
		
		// The estimate is doubled before the check: a 1080 by 1920 view at zoom 1 counts 4,147,200
		// against the budget.
		if ( areaPixels * 2 > maxPixels) {
			String format = getResources().getString(R.string.skip_dialog_message_big_size);
			// Budget in binary megapixels for the message, e.g. 26,843,545 pixels shows as 25.6.
			float maxMPixels = maxPixels / 1024f / 1024;
			showConfirmDialog(String.format(format, maxMPixels), getResources().getString(
					R.string.skip_dialog_title_big_size), 2);
		} else {
			// Under the estimate the picture and zoom go straight to an ImageSaveTask without a
			// dialog.
			new ImageSaveTask(this, currentActivity).execute( webView.capturePicture(), zoomScale);			
		}
	}

	@Override
	protected void onDestroy() {
		
		webView.clearView();
		webView.destroy();			
		webView = null;
		if (currentActivity == this)
			currentActivity = null;

		super.onDestroy();

	} 
	
	@Override
	protected void onPause() {
		
		super.onPause();		
	}	

	@Override
	protected void onResume() {
		
		if (!AppUtils.isNetworkAvailable(this)) {
			showDialog(5);			
		}	
		
		Intent intent = getIntent();
		if (intent != null) {
			String intentAction = intent.getAction();
			
			// Shared text is treated as a URL, normalized and loaded, and the extract button is
			// hidden.
			if (intentAction != null && intentAction.equalsIgnoreCase(Intent.ACTION_SEND)) {
				String url = intent.getStringExtra(Intent.EXTRA_TEXT);
				
				if (url != null && url.length() > 0) {					
					webExtractButton.setVisibility(View.GONE);
					url = UrlUtils.normalizeUrl(url);
					addressBar.setUrlText(url);
					selectRegionToggle.setEnabled(false);
					pageLoaded = false;
					webView.loadUrl(url);
				}
			} 
			
			// Clearing the intent stops the same share or widget launch from being handled again
			// on a later resume.
			setIntent(null);
		}
			
		super.onResume();		
	}	


	@Override
	public final void onReady(compWebView varWebView) {				
		
		if (isFinishing())
			return;
		
		pageLoaded = true;
		selectRegionToggle.setEnabled(true);
		addressBar.setUrlText(varWebView.getUrl());
		
		if (!settings.isCropButtonHelperShown()) {
			settings.setCropButtonHelperShown();
			LayoutInflater inflater = 
				(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         

			helpView = inflater.inflate(R.layout.help_btn_crop_app, null);					
			TextView textMessage = (TextView) helpView.findViewById(R.id.txtMessage);
			textMessage.setText(R.string.app_btn_crop_helper);
			
			ViewGroup viewParent = (ViewGroup)findViewById(R.id.viewParent);
			viewParent.addView(helpView);

			Button btnGotIt = (Button)helpView.findViewById(R.id.btnGotIt);
			btnGotIt.setOnClickListener(new CropHelpCloseListener(this, viewParent));
		}		
	}

	@Override
	public final void onExtracted(String url, String fileName, int width, int height, 
			int x, int y, int contentWidth) {
		if (isFinishing())
			return;

		selectionWidth = width;
		selectionHeight = height;
		selectionX = x;
		selectionY = y;	
		
		this.contentWidth = contentWidth;				
		
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);			
		switch(requestCode){
		// Matches the request code used in onUrlClick.
		case 10192:
			// A blank answer is ignored; otherwise it is normalized and loaded like shared text.
			if(resultCode==RESULT_OK && intent!=null){				
				String text=intent.getStringExtra("UrlTypingValueReturn");
				if(text.trim().length()!=0){
					webExtractButton.setVisibility(View.GONE);
					text = UrlUtils.normalizeUrl(text);
					addressBar.setUrlText(text);					
					selectRegionToggle.setEnabled(false);
					pageLoaded = false;
					webView.loadUrl(text);
				}
			}
			break;
		// The snapshot viewer opened by ImageSaveTask answers Save or Delete.
		case 2:
			if (resultCode == RESULT_OK && intent != null) {
				// The result list holds the action first and the file path second; Delete removes
				// both the file and its savedPaths entry.
				ArrayList<String> preview = intent.getStringArrayListExtra("PreviewResult");
				if (preview != null && "Delete".equals(preview.get(0))) {
					new File(preview.get(1)).delete();
					savedPaths.remove(preview.get(1));
				}
			}
			break;
		}
	}	

	@Override
	public final void onProgress(compWebView webview, int progress) {
		addressBar.setProgress(progress);
	}

	/**
	 * The current address goes out under the same key the result comes back with, using request
	 * code 10192.
	 */
	@Override
	public final void onUrlClick() {
		Intent intent = new Intent();
		intent.setClass(this, actUrlTyping.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);		
		intent.putExtra("UrlTypingValueReturn", addressBar.getUrlText());
		startActivityForResult(intent, 10192);
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 9198, 0, R.string.user_agent_pc);
		menu.add(0, 9193, 1, R.string.forward).setIcon(R.drawable.ic_menu_forward);		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem itemForward = menu.findItem(9193);

		MenuItem itemAgent = menu.findItem(9198);
		// The title is the same either way; only the icon shows whether the desktop agent is on.
		if (desktopUserAgent) {
			itemAgent.setTitle(R.string.user_agent_pc);
			itemAgent.setIcon(R.drawable.menu_pc_user_agent_on);
		} else {
			itemAgent.setTitle(R.string.user_agent_pc);
			itemAgent.setIcon(R.drawable.menu_pc_user_agent_off);
		}

		if (webView.canGoForward()) {
			itemForward.setEnabled(true);
		}
		else {
			itemForward.setEnabled(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {

		switch (item.getItemId()) {
		case 9193:
			if (selectRegionToggle.isChecked()) {
				selectRegionToggle.setChecked(false);
				setRegionButtonsVisible(selectRegionToggle.isChecked() ? View.VISIBLE : View.GONE);
				webView.setSelectingEnabled(false);
				webView.clearSelection();
				regionSelected = false;
			} else {
				if (webView.canGoForward()) {
					selectRegionToggle.setEnabled(false);
					pageLoaded = false;
					webView.resetState();
					webView.goForward();

					String url = webView.getUrl();
					addressBar.setUrlText(url);
				}
			}
			break;
		case 9198:
			desktopUserAgent = !desktopUserAgent;
			if (desktopUserAgent)
				webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) Gecko/20100101 Firefox/6.0");
			else
				webView.getSettings().setUserAgentString(null);

			showMessageRes(desktopUserAgent ? R.string.user_agent_on_message : R.string.user_agent_off_message);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Returning true after loading the URL here keeps every intercepted link in this view, with
	 * the toggle locked until onReady.
	 */
	@Override
	public final boolean shouldHandle(String url) {
		addressBar.setUrlText(url);
		selectRegionToggle.setEnabled(false);
		pageLoaded = false;
		webView.loadUrl(url);
		return true;
	}

	/**
	 * Builds the reusable dialog 0 with an empty message; onPrepareDialog fills in title, message
	 * and checkbox each time.
	 */
	private AlertDialog createSkipDialog() {
		LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_skip_msg, null);

		final CheckBox check = (CheckBox) layout.findViewById(R.id.checkBox);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText("");

		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.capture_message_dialog_title).setView(layout)
		.setPositiveButton(R.string.bnt_ok, new AppClipOptionListener(this, check)).create();

		return dialog;
	}

	/**
	 * Stores the request for onPrepareDialog and reads the skip flag for its type. Unskipped,
	 * dialog 0 shows; a skipped type 2 toasts the message and saves anyway, a skipped type 1 does
	 * nothing more.
	 */
	private void showConfirmDialog(String message, String title, int dialogType) {

		actAppClipHelper.dialogType = dialogType;
		dialogTitle = title;
		dialogMessage = message;
		boolean skipConfirm = false;
		switch (actAppClipHelper.dialogType) {
		case 1:
			skipConfirm = settings.isCaptureZoomMode();
			break;
		case 2:
			skipConfirm = settings.isOutOfMemory();
			break;
		}

		if (!skipConfirm) {
			showDialog(0);
		}
		else {
			switch (actAppClipHelper.dialogType) {
			case 2:					
				showToast(message);
				new ImageSaveTask(actAppClipHelper.this, actAppClipHelper.this)
					.execute(webView.capturePicture(),  webView.getScale());

			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = createSkipDialog();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_title_warning)
			.setMessage(R.string.dialog_no_internet)
			.setPositiveButton(R.string.dialog_ok, new AppClipDialogCancelListener(this)).create();
		}

		return dialog;
	}

	/**
	 * Runs before every showing of the cached dialog 0, so it gets the latest title and message
	 * and an unchecked box.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 0:
			dialog.setTitle(dialogTitle);

			TextView message = (TextView) dialog.findViewById(R.id.message);
			message.setText(dialogMessage);

			CheckBox check = (CheckBox) dialog.findViewById(R.id.checkBox);
			check.setChecked(false);
			break;
		}

		super.onPrepareDialog(id, dialog);
	}
 	
}
