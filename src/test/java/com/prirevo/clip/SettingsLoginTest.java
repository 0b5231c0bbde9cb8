/*
 * Runs the widget's settings screen and its login capture for one widget whose saved URL is set
 * before each test. Preference keys are the widget id plus a suffix, so changes made on the screen
 * land in that widget's WidgetPrefs. The login tests drive the settings entry, the login trial
 * start time, and the page script interface that receives the login form's element list.
 */
package com.prirevo.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.prirevo.browser.comp.JsInterface;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.widget.WidgetPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The widget's settings and its login capture. */
@Config(shadows = PageRenderShadow.class)
public class SettingsLoginTest extends AppTestBase {
	private int widgetId;
	private WidgetPrefs prefs;
	private Intent forWidget;

	@Before
	public void widget() {
		widgetId = createWidget();
		prefs = new WidgetPrefs(context, widgetId);
		prefs.setSavedUrl("http://example.org/news");
		// Holds only the widget id; each test copies it and sets the class of the screen it opens.
		forWidget = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	/**
	 * Clicks a button of the latest dialog, then lets queued work finish.
	 */
	private static void tap(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void settingsKeepValuesUnderTheWidgetIdAndRefuseShortIntervals() {
		WidgetPreferences settings = start(WidgetPreferences.class, new Intent(forWidget).setClass(context, WidgetPreferences.class));
		((CheckBoxPreference) settings.findPreference(widgetId + ".update_wifi_only")).setChecked(false);
		assertTrue(!prefs.isUpdateWifiOnly());
		ListPreference interval = (ListPreference) settings.findPreference(widgetId + ".update_interval");
		interval.setValue("30");
		assertEquals(30, prefs.getUpdateIntervalMinutes());
		// An interval of 5 is refused: the list value snaps back to 15, the stored value becomes
		// 15, and a dialog is shown.
		interval.setValue("5");
		idle();
		assertEquals("15", interval.getValue());
		assertEquals(15, prefs.getUpdateIntervalMinutes());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!settings.findPreference("color_preference").isEnabled());
		// the platform formats a list row's summary when it draws the row
		ListPreference percentage = (ListPreference) settings.findPreference(widgetId + ".update_percentage");
		percentage.setValue("50");
		// The summary follows the stored value, so "50" reads "50 percent".
		assertEquals("50 percent", percentage.getSummary().toString());
		assertEquals("50", prefs.getUpdatePercentage());
	}

	@Test
	public void changingOnlyTheAlignmentRedrawsTheWidgetOnLeaving() {
		// A stored size of 0 is written before the screen opens, so the alignment change is the
		// only change made.
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(widgetId + ".SAVED_WIDGET_SIZE", 0).commit();
		org.robolectric.android.controller.ActivityController<WidgetPreferences> screen =
				org.robolectric.Robolectric.buildActivity(WidgetPreferences.class, new Intent(forWidget).setClass(context, WidgetPreferences.class)).setup();
		((ListPreference) screen.get().findPreference(widgetId + ".snapshot_aligment")).setValue("1");
		// Leaving the screen sends the last broadcast, an APPWIDGET_UPDATE addressed to
		// AppWidgetProviderMain.
		screen.pause().stop().destroy();
		java.util.List<Intent> sent = shadowOf((android.app.Application) context).getBroadcastIntents();
		Intent redraw = sent.get(sent.size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, redraw.getAction());
		assertEquals(com.prirevo.wg01.scrollablewidget.AppWidgetProviderMain.class.getName(), redraw.getComponent().getClassName());
	}

	@Test
	public void loginEntryOpensTheLoginScreenInTheTrialAndTheExpiredDialogAfter() {
		WidgetPreferences settings = start(WidgetPreferences.class, new Intent(forWidget).setClass(context, WidgetPreferences.class));
		// This key has no widget id prefix.
		Preference login = settings.findPreference(".snap_source_login");
		settings.onPreferenceClick(login);
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals(actWidgetLogin.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// 3 * 24 * 3600 * 1000 = 259,200,000 ms; with the trial started that long ago the same
		// entry's positive button opens the license package's store page.
		prefs.setLoginTrialStart(System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
		settings.onPreferenceClick(login);
		tap(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals("market://details?id=com.prirevo.wg01.license", store.getDataString());
	}

	@Test
	public void leavingTheLoginPageSavesItsFieldsAndClearEmptiesThem() {
		actWidgetLogin login = start(actWidgetLogin.class, new Intent(forWidget).setClass(context, actWidgetLogin.class));
		typeUrl(login, "http://example.org/login");
		JsInterface script = (JsInterface) shadowOf((android.webkit.WebView) login.findViewById(R.id.webview)).getJavascriptInterface("myJSInterface");
		// With two elements nothing is stored; with three the captured message is returned and the
		// login URL is stored with slashes escaped as JSON writes them.
		script.onPageLeaving("{\"Elements\":[{\"id\":\"user\"},{\"id\":\"pass\"}]}");
		assertEquals("", prefs.getLoginJson());
		String message = script.onPageLeaving("{\"Elements\":[{\"id\":\"user\"},{\"id\":\"pass\"},{\"id\":\"go\"}]}");
		assertEquals(login.getString(R.string.widget_login_leave_page_message_captured), message);
		assertTrue(prefs.getLoginJson().contains("\"LoginUrl\":\"http:\\/\\/example.org\\/login\""));
		// back on the login page, the login script is handed the saved fields as they are stored
		com.prirevo.browser.comp.compWebView page = (com.prirevo.browser.comp.compWebView) login.findViewById(R.id.webview);
		// Back on the login page, onReady loads a script URL embedding the stored JSON as a
		// JavaScript literal.
		login.onReady(page);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("loginJsonString=" + jsLiteral(prefs.getLoginJson()) + ";"));

		// Clear empties the stored login.
		login.findViewById(R.id.btn_clear).performClick();
		assertEquals("", prefs.getLoginJson());
	}
}
