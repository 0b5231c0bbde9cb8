/*
 * Tests AppWidgetUpdateService as a started service kept for the whole test, so updaters stay in
 * its activeUpdates map, keyed by widget id, between commands. startUpdate sends an update command
 * and returns the updater it registered, or null when none started; pageReports then plays the
 * page, marking the web view ready, handing the region text to the script interface and waiting
 * until the text is saved. Other tests cover TextMatcher, the network checks, cancelling, and the
 * login steps run before the saved page.
 */
package com.prirevo.wg01.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.prirevo.browser.comp.JsInterface;
import com.prirevo.clip.AppTestBase;
import com.prirevo.clip.PageRenderShadow;
import com.prirevo.clip.R;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.TextMatcher;
import com.prirevo.wg01.prefs.WidgetPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/** The update service reloads the saved page, compares its text and redraws the widget. */
@Config(shadows = PageRenderShadow.class)
public class UpdateServiceTest extends AppTestBase {
	private int widgetId;
	private WidgetPrefs prefs;
	private ServiceController<AppWidgetUpdateService> controller;
	/**
	 * Gives each startCommand the next start id.
	 */
	private int starts = 0;

	@Before
	public void savedWidget() {
		widgetId = createWidget();
		prefs = new WidgetPrefs(context, widgetId);
		prefs.setSavedUrl("http://example.org/news");
		prefs.setSavedPath("HTML/BODY/DIV");
		// Set with URL and path so the service has a full saved region to reload.
		prefs.setSavedScreenWidth(400);
		controller = Robolectric.buildService(AppWidgetUpdateService.class).create();
	}

	private Intent request(boolean fromMenu, String action) {
		// The data URI holds the widget id, keeping each widget's intent distinct;
		// INTENT_FROM_MENU marks a user refresh.
		return new Intent(context, AppWidgetUpdateService.class).setAction(action)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra("INTENT_FROM_MENU", fromMenu)
				.setData(Uri.parse("WebSnap://widget/id/" + widgetId));
	}

	private AppWidgetUpdater startUpdate(boolean fromMenu) {
		controller.withIntent(request(fromMenu, "WIDGET_INTENT_UPDATE")).startCommand(0, ++starts);
		// Null when the service started no update.
		return (AppWidgetUpdater) controller.get().activeUpdates.get(widgetId);
	}

	/** the page becomes ready and its script reports the region's text **/
	private void pageReports(AppWidgetUpdater updater, String text) throws Exception {
		pageReady(updater.webView);
		// The waits let the updater set up its script before the text is reported and finish
		// afterwards; waitFor polls until the saved content is the text plus a newline.
		idleFor(1100);
		JsInterface script = (JsInterface) shadowOf(updater.webView).getJavascriptInterface("myJSInterface");
		script.finishExtract("HTML/BODY/DIV", text, 100, 100, 100, 100, 400);
		idleFor(500);
		waitFor(() -> AppUtils.loadContent(widgetId).equals(text + "\n"));
	}

	@Test
	public void menuRefreshRendersSlicesRedrawsAndNotifiesChangesByThreshold() throws Exception {
		pageReports(startUpdate(true), "alpha beta gamma");
		assertTrue(new File(AppUtils.getImagePath(widgetId, 0, prefs.getSavedTimeSpan())).exists());
		assertEquals("alpha beta gamma\n", AppUtils.loadContent(widgetId));
		View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
		assertEquals("Example News", ((TextView) widget.findViewById(R.id.txtWebSite)).getText().toString());
		assertEquals(prefs.getLastUpdate(), ((TextView) widget.findViewById(R.id.txtUpdateTime)).getText().toString());
		assertTrue(prefs.isChanged());
		assertTrue(prefs.getLastLog().endsWith("updated"));

		// With a 50 percent threshold and notices on, the same text again counts as unchanged, so
		// no notice with id 2 is posted.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(widgetId + ".update_percentage", "50")
				.putBoolean(widgetId + ".notify_change", true).commit();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		pageReports(startUpdate(true), "alpha beta gamma");
		assertFalse(prefs.isChanged());
		assertNull(shadowOf(notifications).getNotification(2));

		// another widget started later does not lend its settings to this widget's notice
		AppWidgetUpdater updater = startUpdate(true);
		int other = createWidget();
		new WidgetPrefs(context, other).setSavedUrl("http://example.org/other");
		controller.withIntent(request(true, "WIDGET_INTENT_UPDATE").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other))
				.startCommand(0, ++starts);
		pageReports(updater, "something else entirely");
		assertTrue(prefs.isChanged());
		Intent open = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(widgetId, open.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void textMatcherCountsTheSharedCharacters() {
		TextMatcher matcher = new TextMatcher();
		// "abcdef" and "abXdef" share 5 characters, strings with no letters in common share 0, and
		// a 3-letter prefix shares 3.
		assertEquals(5, TextMatcher.countMatches(matcher.compare("abcdef", "abXdef")));
		assertEquals(0, TextMatcher.countMatches(matcher.compare("abc", "xyz")));
		assertEquals(3, TextMatcher.countMatches(matcher.compare("abc", "abcdef")));
	}

	@Test
	public void noNetworkRetriesInFifteenMinutesAndWifiOnlySkipsWithoutWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network no updater starts and a retry alarm is set; the 14 to 16 minute
		// window allows for the time spent before reading it.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		long before = System.currentTimeMillis();
		assertNull(startUpdate(true));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		long delay = alarms.getNextScheduledAlarm().triggerAtTime - before;
		assertTrue(delay >= 14 * 60000 && delay <= 16 * 60000);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		assertNull(startUpdate(false));
		assertNotNull(startUpdate(true));
	}

	@Test
	public void cancelStopsTheRunningUpdate() {
		AppWidgetUpdater updater = startUpdate(true);
		// Cancel marks the running updater stopped and removes it from the map.
		controller.withIntent(request(true, "WIDGET_INTENT_CANCEL_UPDATE")).startCommand(0, ++starts);
		assertTrue(updater.stopped);
		assertNull(controller.get().activeUpdates.get(widgetId));
	}

	@Test
	public void loginPageAndScriptComeBeforeTheSavedPageWithinTheTrial() {
		// A stored login makes the updater open the login URL first in LOGIN_PAGE; the first
		// onReady moves to LOGIN_SCRIPT and loads the script with the stored JSON, and the second,
		// after 200 ms, loads the saved page.
		prefs.setLoginJson("{\"LoginUrl\":\"http://example.org/login\",\"Elements\":[]}");
		AppWidgetUpdater updater = startUpdate(true);
		assertEquals("http://example.org/login", shadowOf(updater.webView).getLastLoadedUrl());
		assertEquals(LoadState.LOGIN_PAGE, updater.state);
		updater.onReady(updater.webView);
		assertEquals(LoadState.LOGIN_SCRIPT, updater.state);
		assertTrue(shadowOf(updater.webView).getLastLoadedUrl().contains("loginJsonString=" + jsLiteral(prefs.getLoginJson()) + ";"));
		updater.onReady(updater.webView);
		idleFor(200);
		assertEquals("http://example.org/news", shadowOf(updater.webView).getLastLoadedUrl());

		// 4 days back is 345,600,000 ms, past the trial, so the update goes straight to the saved
		// page in PAGE_LOADING.
		prefs.setLoginTrialStart(System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
		updater = startUpdate(true);
		assertEquals("http://example.org/news", shadowOf(updater.webView).getLastLoadedUrl());
		assertEquals(LoadState.PAGE_LOADING, updater.state);
	}
}
