/*
 * Base activity for the app's screens, keeping process-wide state in static fields. A
 * live-activity counter drives setup and teardown. The first onCreate verifies the license by
 * comparing signing certificates and loads the display and snapshot size data. The last onDestroy
 * resets the license flags and clears the shared caches and last-page state. Each onResume stores
 * the activity in instance, which the static toast, message and keyboard helpers need, and shows
 * or hides the ad banner from the license result.
 */
package com.prirevo.clip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prirevo.framework.Config;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.SnapSizes;

public class actBase extends Activity {
	
	static actBase instance = null;
	/**
	 * Count of created, not yet destroyed activities in this hierarchy; 0 marks both the first
	 * create and the last destroy.
	 */
	protected static int activityCount = 0;
	
	protected static String logTag = "[actBase]";
	
	static Toast toast = null;
	
	// -- common application objects ---
	protected static Config webFramework = null;
	protected static int proxyPort = 8080;
	
	// ---common application flags---
	protected static boolean isLicensed = false;
	/**
	 * True once verifySignature has run since the last reset; isLicensed(Context) repeats the
	 * check only while it is false.
	 */
	protected static boolean licenseChecked = false;
	/**
	 * Guards the check in onCreate so it runs once per run of activities; cleared with
	 * licenseChecked when the count returns to zero.
	 */
	public static boolean licenseInitialized = false;
	private static final byte[] secretKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static boolean firstRun = true; 	// app started first time
	
	// --- state variables ---
	
	// --- navigation ---
	protected String pendingUrl = "";
	protected Handler uiHandler = null;
	private ProgressDialog progressDialog = null;
	protected AppPrefs settings = null;
	
	Runnable pendingTask = new BaseEmptyRunnable(this);
	
	@Override
	public void onBackPressed() {
		// BACK
		super.onBackPressed();
	}
	
	

	/** creates the activity context, window and input/output controls and variables **/
	protected void onCreate(Bundle state) {
		// this is our per memory variable for app settings
		if( settings == null ) {
			settings = new AppPrefs(this);
		}
		
		if( activityCount == 0) {
			// first activity created: check the license and load shared resources
			licenseChecked = false;
			if( ! licenseInitialized ) {
				licenseInitialized = true;
				isLicensed = verifySignature(this);
			}
			
			AppUtils.initDisplayMetrics(this);

			SnapSizes.loadSnapDimensions(this);
		}
		activityCount++;
		
		uiHandler = new Handler();

		// super.onCreate runs after the shared setup, so a subclass that calls super first can
		// rely on settings, uiHandler and the license flag.
		super.onCreate(state);
	}
	
	/**
	 * Returns the cached result, unless no check has run since the last reset; then it verifies
	 * the signature again.
	 */
	public static boolean isLicensed( Context context ) {
		if( ! licenseChecked ) {
			isLicensed = verifySignature(context);
		}
		return isLicensed;
	}
	
	/** compares the app signature with the one of the license package **/
	private static boolean verifySignature(Context context) {
		
		// Marked checked before any lookup, so a failed lookup also counts as a finished check
		// until the next reset.
		licenseChecked = true;
		Signature[] signs = null;
		int licenseCode = 0;
		boolean check = true;
        
       	int currentCode = 0;
       	try {
   			signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
   			// Only the hash of the last signature in each list is kept and compared.
   			for (Signature sign : signs) {
   				currentCode = sign.hashCode();
   			}
   	        signs = context.getPackageManager().getPackageInfo("com.prirevo.wg01.license", PackageManager.GET_SIGNATURES).signatures;
   	        // Starts at -1 so that an empty signature list in the license package cannot match a
   	        // currentCode left at 0.
   	        licenseCode = -1;
   			for (Signature sign : signs) {
   				licenseCode = sign.hashCode();
   			}
   			if( currentCode != licenseCode ) {
   				check = false;
   			}
        }
   		catch( PackageManager.NameNotFoundException e ) {
   			e.printStackTrace();
   			check = false;
   		}
		
        return check;
	}
	
	/* remove any dependencies */
    @Override
    protected void onDestroy() {
    	
    	// Decremented before the zero test below, so the last destroyed activity runs the
    	// teardown.
    	activityCount--;
    	
    	super.onDestroy();
    	
    	// Clearing both license flags makes the next first onCreate verify the signature again.
    	if( activityCount == 0 ) {
    		licenseChecked = false;
    		licenseInitialized = false;
    		
	    	AppUtils.memoryCache.clearCache();
	        AppUtils.diskCache.clearCache();
	        AppUtils.currentActivity = null;
	        AppUtils.isRunning = false;
	        AppUtils.lastUrl = "";
	        AppUtils.lastTitle = "";
    	}
    }

	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState( state );
	}

	public void onLowMemory() {
		super.onLowMemory();
	}
	
	
    @Override
    protected void onPause() {
        super.onPause();
    }
	
	
	/** shows the ad banner unless the app is licensed **/
	@Override
    protected void onResume() {
		instance = this;
		
		
		AdView adBanner = (AdView)findViewById( R.id.admob );
		
		if( ! isLicensed ) {
			if( adBanner != null ) {
				AdRequest adRequest = new AdRequest.Builder().build();
				// A banner already on screen is not loaded again, so a resume does not request a
				// new ad every time.
				if( ! adBanner.isShown() ) adBanner.loadAd(adRequest);
				adBanner.setVisibility( View.VISIBLE );
			}
		}
		else {
			if( adBanner != null ) {
				adBanner.setVisibility( View.GONE );
			}
		}
		
		
        super.onResume();
    }

	// ---- access & resource functions ---
	public static void showMessageRes( int strResourceId ) {
		// Does nothing until some activity has resumed and set instance.
		if( instance != null ) {
			showToast( instance.getString(strResourceId) );
		}
	}
	
	/**
     * A common way of saying trial is over and user needs to buy.
     */
    public static void showTrialExpired(Context context) {
    	if( context != null ) {
    		Toast.makeText(context, R.string.login_trial_expired, Toast.LENGTH_SHORT).show();
    	}
    }
    
	/** posts all toasts through the handler of the current activity **/
	 public static void showToast(String message) {
		try {
			// Posting through the handler lets callers on other threads show toasts; a null
			// instance throws here, and the exception is only printed.
			instance.uiHandler.post(new ToastShowRunnable(message));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	 
	 /** hide the edit box after typing **/
	 public static void hideVirtualKeyboard( View target ) {
		 InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow( target.getWindowToken(), 0 );
	 }
	 
	 protected final void showWhatsNew() {
			if( settings != null ) {
				int changeLogVersion = settings.getChangeLogVersion();
				
				// Shows only for stored versions 1 to 189; 0, negatives and 190 or above skip the
				// dialog.
				if( changeLogVersion > 0 && changeLogVersion < 190 ) {
					// Marked seen before the dialog is built, so it appears once even if showing
					// it fails.
					settings.markChangeLogVersionSeen();
					final AlertDialog.Builder builder = new AlertDialog.Builder( this );
					final View whatsNewView = LayoutInflater.from(this).inflate(R.layout.dialog_what_is_new, null);
					final WebView whatsNewText = (WebView) whatsNewView.findViewById(R.id.webView1);
					whatsNewText.loadUrl("file:///android_asset/what_new.html");
					builder.setView( whatsNewView );
					builder.setTitle(R.string.what_new);
					builder.setPositiveButton( R.string.got_it, new BaseDialogCancelListener(this));
					Dialog whatsNewDialog = builder.create();
					whatsNewDialog.show();
				}
			}
		}
}
