/*
 * Wraps the app's default SharedPreferences in typed getters and setters for app-wide flags and
 * counters. Most flags work one way: the getter returns false until the matching set method writes
 * true, so callers can show a dialog or helper once and then mark it as shown. Each setter opens
 * its own editor and calls commit, which writes synchronously, so the value is on disk when the
 * call returns. These keys carry no widget prefix, unlike WidgetPrefs, which uses the same default
 * store.
 */
package com.prirevo.wg01.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public final class AppPrefs {

	/**
	 * Assigned once in the constructor, and every method reads or writes through it.
	 */
	private SharedPreferences prefs = null;

	public AppPrefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isHelpDialogShown() {
		return prefs.getBoolean("SHOW_HELP_DIALOG", false);
	}

	/**
	 * The flag can only be set to true here, so once it is marked, isHelpDialogShown keeps
	 * returning true.
	 */
	public void setHelpDialogShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("SHOW_HELP_DIALOG", true);
		editor.commit();
	}

	public boolean isZoomButtonHelperShown() {
		return prefs.getBoolean("SHOW_ZOOM_BTN_HELPER", false);
	}

	public void setZoomButtonHelperShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("SHOW_ZOOM_BTN_HELPER", true);
		editor.commit();
	}

	public boolean isExpandButtonHelperShown() {
		return prefs.getBoolean("SHOW_EXPAND_BTN_HELPER", false);
	}

	public void setExpandButtonHelperShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("SHOW_EXPAND_BTN_HELPER", true);
		editor.commit();
	}

	public boolean isCropButtonHelperShown() {
		return prefs.getBoolean("SHOW_CROP_BTN_HELPER", false);
	}
	
	public boolean isLoginStartupHelperShown() {
		return prefs.getBoolean("SHOW_LOGIN_STARTUP_HELPER", false);
	}
	
	public void setCropButtonHelperShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("SHOW_CROP_BTN_HELPER", true);
		editor.commit();
	}
	
	public void setLoginStartupHelperShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("SHOW_LOGIN_STARTUP_HELPER", true);
		editor.commit();
	}

	/**
	 * Writes its key under the same name pattern as the helper flags, but no getter in this class
	 * reads it back.
	 */
	public void setJavascriptDisableWarningShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("SHOW_JAVASCRIPT_DISABLE_WARNING", true);
		editor.commit();		
	}

	public boolean isCaptureZoomMode() {
		return prefs.getBoolean("CAPTURE_ZOOM_MODE", false);
	}

	public void setCaptureZoomMode(boolean captureZoomMode) {
		Editor editor = prefs.edit();
		editor.putBoolean("CAPTURE_ZOOM_MODE", captureZoomMode);
		editor.commit();
	}

	public boolean isOutOfMemory() {
		return prefs.getBoolean("OUT_OF_MEMORY", false);
	}

	public void setOutOfMemory(boolean outOfMemory) {
		Editor editor = prefs.edit();
		editor.putBoolean("OUT_OF_MEMORY", outOfMemory);
		editor.commit();
	}

	/**
	 * This key is separate from CAPTURE_ZOOM_MODE, and the two can be set independently; both
	 * default to false.
	 */
	public boolean isCaptureZoomModeEnabled() {
		return prefs.getBoolean("CAPTURE_ZOOM_MODE_ENABLE", false);
	}

	public void setCaptureZoomModeEnabled(boolean isEnable) {
		Editor editor = prefs.edit();
		editor.putBoolean("CAPTURE_ZOOM_MODE_ENABLE", isEnable);
		editor.commit();
	}

	/**
	 * Returns 0 until markChangeLogVersionSeen runs, and the fixed 190 after that.
	 */
	public int getChangeLogVersion() {
		return prefs.getInt("CHANGE_LOG_VERSION", 0);
	}

	public void markChangeLogVersionSeen() {
		Editor editor = prefs.edit();
		// The stored number is fixed rather than passed in, so any earlier value is overwritten
		// with 190.
		editor.putInt("CHANGE_LOG_VERSION", 190);
		editor.commit();
	}

	/**
	 * Defaults to 0 and only changes when a caller stores a new count.
	 */
	public int getAutoScrollCount() {
		return prefs.getInt("AutoScrollCount", 0);
	}

	public void setAutoScrollCount(int autoScrollCount) {
		Editor editor = prefs.edit();
		editor.putInt("AutoScrollCount", autoScrollCount);
		editor.commit();
	}

	public boolean isMarketRated() {
		return prefs.getBoolean("MarketRated", false);
	}

	// mark the app as rated on the market
	public void markMarketRated() {
		Editor editor = prefs.edit();
		editor.putBoolean("MarketRated", true);
		editor.commit();
	}

	public int getMarketUnrateCount() {
		// The default of -1 separates "never set" from a stored count of 0.
		return prefs.getInt("MarketUnrateCount", -1);
	}

	public void setMarketUnrateCount(int count) {
		Editor editor = prefs.edit();
		editor.putInt("MarketUnrateCount", count);
		editor.commit();
	}


}
