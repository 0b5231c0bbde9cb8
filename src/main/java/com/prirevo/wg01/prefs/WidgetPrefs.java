/*
 * Stores one widget's settings in the default SharedPreferences, putting the widget id and a dot
 * before most keys, so widget 12 keeps its URL under "12.SAVED_URL". The launcher_max_column and
 * .login_trial_start keys have no id prefix, so all widgets share them. Each setter commits
 * synchronously. Several numbers are stored as strings and parsed again on read, and a few getters
 * fall back to defaults that differ from the values the reset methods write.
 */
package com.prirevo.wg01.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.preference.PreferenceManager;

public final class WidgetPrefs {

	private SharedPreferences prefs = null;
	/**
	 * Used as the key prefix in nearly every method, so two instances with the same id read and
	 * write the same entries.
	 */
	private int widgetId = 0;
	private Context context = null;

	public WidgetPrefs(Context context, int widgetId) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.widgetId = widgetId;
		this.context = context;
	}

	public int getWidgetId() {
		return this.widgetId;
	}

	public void setSavedUrl(String url) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".SAVED_URL", url);
		editor.commit();
	}

	public String getSavedUrl() {
		return prefs.getString(widgetId + ".SAVED_URL", "");
	}

	public void setSavedPath(String path) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".SAVED_PATH", path);
		editor.commit();
	}

	public String getSavedPath() {
		return prefs.getString(widgetId + ".SAVED_PATH", "");
	}

	public void setSavedTimeSpan(String timespan) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".SAVED_TIME_SPAN", timespan);
		editor.commit();
	}

	public void setSavedUserAgent(boolean useMobileView) {
		Editor editor = prefs.edit();
		editor.putBoolean(widgetId + ".SAVED_USER_AGENT", useMobileView);
		editor.commit();
	}

	public boolean isSavedUserAgent() {
		return prefs.getBoolean(widgetId + ".SAVED_USER_AGENT", false);
	}

	public void setSavedScreenWidth(int screenWidth) {
		Editor editor = prefs.edit();
		editor.putInt(widgetId + ".SAVED_SCREEN_WIDTH", screenWidth);
		editor.commit();
	}

	public int getSavedScreenWidth() {
		// Returns -1 when no width has been saved.
		return prefs.getInt(widgetId + ".SAVED_SCREEN_WIDTH", -1);
	}

	public void resetSavedShowingControls() {
		Editor editor = prefs.edit();
		editor.putBoolean(widgetId + ".SAVED_SHOWING_CONTROLS", false);
		editor.commit();
	}

	public void resetSavedWidgetSize() {
		Editor editor = prefs.edit();
		// The reset value is 7, while getSavedWidgetSize defaults to -1, so -1 means the size was
		// never set or reset.
		editor.putInt(widgetId + ".SAVED_WIDGET_SIZE", 7);
		editor.commit();
	}

	public int getSavedWidgetSize() {
		return prefs.getInt(widgetId + ".SAVED_WIDGET_SIZE", -1);
	}

	public void setLastLog(String lastLog) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".LAST_LOG", lastLog);
		editor.commit();
	}

	public String getLastLog() {
		return prefs.getString(widgetId + ".LAST_LOG", "");
	}

	public void setSaveTitle(String saveTitle) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".SAVE_TITLE", saveTitle);
		editor.commit();
	}

	public String getSaveTitle() {
		return prefs.getString(widgetId + ".SAVE_TITLE", "");
	}

	public void setLastUpdate(String lastUpdate) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".LAST_UPDATE", lastUpdate);
		editor.commit();
	}

	public void setLastUpdateMs(Long ms) {
		Editor editor = prefs.edit();
		// Read back by getLastUpdateMs, which returns 0 when nothing has been stored.
		editor.putLong(widgetId + ".LAST_UPDATE_MS", ms);
		editor.commit();
	}

	public void setLastUpdateResult(Boolean ret) {
		Editor editor = prefs.edit();
		editor.putBoolean(widgetId + ".LAST_UPDATE_RESULT", ret);
		editor.commit();
	}

	public void setSavedZoomRatio(float ratio) {
		Editor editor = prefs.edit();
		editor.putFloat(widgetId + ".SAVED_ZOOM_RATIO", ratio);
		editor.commit();
	}

	public void setSavedSnapPosition(int x, int y) {
		Editor editor = prefs.edit();
		// Encodes the point as "x;y", so (10, -5) becomes "10;-5", which getSavedSnapPosition
		// splits again.
		editor.putString(widgetId + ".SAVED_SNAP_POSITION", x + ";" + y);
		editor.commit();
	}

	public void setLauncherMaxColumn(int maxColumns) {
		Editor editor = prefs.edit();
		// Stored as a string without the widget prefix, so it is shared; getLauncherMaxColumn
		// parses it with a default of "0".
		editor.putString("launcher_max_column", String.valueOf(maxColumns));
		editor.commit();
	}

	public void setWidgetColumn(int widgetColumns) {
		Editor editor = prefs.edit();
		editor.putInt(widgetId + ".widget_column", widgetColumns);
		editor.commit();
	}

	public void setWidgetMaxWidth(int maxWidth) {
		Editor editor = prefs.edit();
		editor.putInt(widgetId + ".widget_max_width", maxWidth);
		editor.commit();
	}

	public void setChanged(boolean ischanged) {
		Editor editor = prefs.edit();
		editor.putBoolean(widgetId + ".is_changed", ischanged);
		editor.commit();
	}
	
	public void setLoginJson(String json) {
		Editor editor = prefs.edit();
		editor.putString(widgetId + ".login_json", json);
		editor.commit();
	}

	public void setClipPercentage(int percentage) {
		Editor editor = prefs.edit();
		// Stored as a string; getClipPercentage parses it back, defaulting to "100".
		editor.putString(widgetId + ".clip_percentage", String.valueOf(percentage));
		editor.commit();
	}

	public void setLoginTrialStart(long millis) {
		Editor editor = prefs.edit();
		// The key has a leading dot but no widget id, so every widget reads the same trial start.
		editor.putLong(".login_trial_start", millis);
		editor.commit();
	}

	public boolean isAutoUpdateEnabled() {
		// Defaults to true, unlike most flags here; isUpdateWifiOnly does the same.
		return prefs.getBoolean(widgetId + ".enable_auto_update", true);
	}

	public boolean isUpdateWifiOnly() {
		return prefs.getBoolean(widgetId + ".update_wifi_only", true);
	}

	public String getUpdateInterval() {
		return prefs.getString(widgetId + ".update_interval", "60");
	}

	public int getUpdateIntervalMinutes() {
		// Reads the same key as getUpdateInterval, but returns a number: "30" gives 30, and a
		// non-numeric value such as "abc" fails parsing and leaves the fallback of 60.
		String interval = prefs.getString(widgetId + ".update_interval", "60");
		int updateIntervalMinutes = 60;

		try {
			updateIntervalMinutes = Integer.parseInt(interval);
		} catch (Exception e) {
		}

		return updateIntervalMinutes;
	}

	public String getSnapshotAlignment() {
		return prefs.getString(widgetId + ".snapshot_aligment", "0");
	}

	public String getSnapshotScaleType() {
		return prefs.getString(widgetId + ".snapshot_scaletype", "0");
	}

	public boolean isCookiesEnabled() {
		return prefs.getBoolean(widgetId + ".enable_cookies", false);
	}

	public String getWaitingPage() {
		return prefs.getString(widgetId + ".waiting_page", "1");
	}

	public boolean isNotifyChange() {
		return prefs.getBoolean(widgetId + ".notify_change", false);
	}

	public boolean isChanged() {
		return prefs.getBoolean(widgetId + ".is_changed", false);
	}

	public String getLastUpdate() {
		return prefs.getString(widgetId + ".LAST_UPDATE", "");
	}

	public long getLastUpdateMs() {
		// Returns 0 when no update time has been stored.
		return prefs.getLong(widgetId + ".LAST_UPDATE_MS", 0);
	}

	public boolean isLastUpdateResult() {
		return prefs.getBoolean(widgetId + ".LAST_UPDATE_RESULT", false);
	}

	public String getSavedTimeSpan() {
		return prefs.getString(widgetId + ".SAVED_TIME_SPAN", "");
	}

	public float getSavedZoomRatio() {
		// Defaults to a ratio of 1.
		return prefs.getFloat(widgetId + ".SAVED_ZOOM_RATIO", 1);
	}

	public int[] getSavedSnapPosition() {
		// Splits the stored "x;y" text into two ints, so "10;-5" gives {10, -5} and the default
		// "0;0" gives {0, 0}.
		String[] point = prefs.getString(widgetId + ".SAVED_SNAP_POSITION", "0;0").split(";");
		return new int[] { Integer.parseInt(point[0]), Integer.parseInt(point[1]) };
	}

	public int getLauncherMaxColumn() {
		// Parses the shared string key, and the default "0" gives 0.
		return Integer.parseInt(prefs.getString("launcher_max_column", "0"));
	}

	public int getWidgetColumn() {
		return prefs.getInt(widgetId + ".widget_column", 4);
	}

	public int getTitleTextColor() {
		// The default is opaque white, which applies until a color is stored under this widget's
		// key.
		return prefs.getInt(widgetId + ".TitleTextColor", Color.parseColor("white"));
	}

	public int getTitleBgColor() {
		// In the default the leading AA is the alpha byte, so the default background is partly
		// transparent.
		return prefs.getInt(widgetId + ".TitleBgColor", Color.parseColor("#AA00a5a7"));
	}

	public String getUpdatePercentage() {
		return prefs.getString(widgetId + ".update_percentage", "0");
	}

	public int getClipPercentage() {
		// Unlike getUpdateIntervalMinutes, there is no fallback here, so a non-numeric stored
		// value makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(prefs.getString(widgetId + ".clip_percentage", "100"));
	}

	public String getLoginJson() {
		return prefs.getString(widgetId + ".login_json", "");
	}

	public long getLoginTrialStart() {
		return prefs.getLong(".login_trial_start", 0);
	}

}
