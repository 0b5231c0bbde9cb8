/*
 * Exercises one home-screen widget from outside: the content provider's row per slice image, the
 * update broadcast that draws it, the list factory, item and header clicks, the saved-page browser
 * with its limited mode, the widget menu, the update triggers, and deletion and resizing. Before
 * each test the widget gets a saved page and two slice images under time span "123". Broadcasts go
 * straight to AppWidgetProviderMain with the widget id attached, and PageRenderShadow supplies the
 * rendered page and its title.
 */
package com.prirevo.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.prirevo.browser.comp.JsInterface;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.scrollablewidget.AppWidgetProviderMain;
import com.prirevo.wg01.scrollablewidget.ScrollableWidgetHandler;
import com.prirevo.wg01.scrollablewidget.WidgetRemoteViewsService;
import com.prirevo.wg01.widget.AppWidgetUpdateService;
import com.prirevo.wg01.widget.ClipBroadcastReceiver;
import com.prirevo.wg01.widget.WidgetHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The widget, its data provider, its menu, the saved-page browser and the update triggers. */
@Config(shadows = PageRenderShadow.class)
public class HomeWidgetTest extends AppTestBase {
	/**
	 * Id of the widget created before each test; every broadcast and intent here carries it.
	 */
	private int widgetId;
	private WidgetPrefs prefs;
	private Application app;

	@Before
	public void widgetWithTwoSlices() throws Exception {
		// Kept as an Application so its shadow can report the activities and services started.
		app = (Application) context;
		widgetId = createWidget();
		prefs = new WidgetPrefs(context, widgetId);
		prefs.setSavedUrl("http://example.org/news");
		prefs.setSavedPath("HTML/BODY/DIV");
		prefs.setSaveTitle("Example News");
		// Slice image paths are built from widget id, slice index and this span, so the two files
		// written next are what the widget finds for slices 0 and 1.
		prefs.setSavedTimeSpan("123");
		png(new File(AppUtils.getImagePath(widgetId, 0, "123")), 30, 20, Color.RED);
		png(new File(AppUtils.getImagePath(widgetId, 1, "123")), 30, 20, Color.BLUE);
		AppUtils.getHtmlCachePath(widgetId);
	}

	/** the system hands the widget's broadcast to the provider the manifest names **/
	private void widgetBroadcast(Intent intent) {
		// idle runs whatever the provider posted before the caller asserts.
		new AppWidgetProviderMain().onReceive(context, intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		idle();
	}

	@Test
	public void providerServesOneRowPerSliceAndUpdateDrawsTheWidget() {
		// The last path segment selects the widget; two slice files give two rows, and row 1 has
		// _id 1 and, at column index 2 (SLICE_PATH), the second slice's path.
		Cursor rows = context.getContentResolver().query(Uri.parse("content://com.prirevo.wg01.provider/data/" + widgetId),
				new String[] { "_id", "TEXT", "SLICE_PATH" }, null, null, null);
		assertEquals(2, rows.getCount());
		rows.moveToPosition(1);
		assertEquals(1, rows.getInt(0));
		assertEquals(AppUtils.getImagePath(widgetId, 1, "123"), rows.getString(2));

		// The widget is named in EXTRA_APPWIDGET_IDS; afterwards the shadow AppWidgetManager
		// returns the view applied to it, whose title comes from prefs and whose time text equals
		// the stored last update.
		widgetBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
		android.view.View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
		assertEquals("Example News", ((TextView) widget.findViewById(R.id.txtWebSite)).getText().toString());
		assertEquals(prefs.getLastUpdate(), ((TextView) widget.findViewById(R.id.txtUpdateTime)).getText().toString());
		// the launcher fills the list through the widget's RemoteViews service
		RemoteViewsService.RemoteViewsFactory list = Robolectric.buildService(WidgetRemoteViewsService.class).create().get()
				.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		// The factory holds no rows until onDataSetChanged, so count and views are read only after
		// it.
		list.onDataSetChanged();
		assertEquals(2, list.getCount());
		assertEquals(R.layout.widget_scrollable_list_element_v15, list.getViewAt(1).getLayoutId());
	}

	@Test
	public void itemClickOpensTheBrowserScrolledToItsSliceAndHeaderOpensTheMenu() {
		// A click on item 2 starts actBrowser, which, started with that intent, loads the saved
		// URL.
		widgetBroadcast(new Intent(ScrollableWidgetHandler.ACTION_CLICK).putExtra(ScrollableWidgetHandler.EXTRA_ITEM_ID, 2));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(actBrowser.class.getName(), open.getComponent().getClassName());
		actBrowser browser = start(actBrowser.class, open);
		assertEquals("http://example.org/news", shadowOf(browser.webView).getLastLoadedUrl());
		// Full progress and a 3100 ms wait come before the page script interface is driven
		// directly.
		shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 100);
		idleFor(3100);
		JsInterface script = (JsInterface) shadowOf(browser.webView).getJavascriptInterface("myJSInterface");
		script.finishExtract("HTML/BODY/DIV", "", 100, 100, 10, 20, 400);
		idle();
		// The expected scroll is written as 200 plus 20, the 20 being the y passed to
		// finishExtract above.
		assertEquals(200 + 20, browser.webView.getScrollY());

		// The refresh action from the header opens actWidgetMenu instead of updating at once.
		widgetBroadcast(new Intent(ScrollableWidgetHandler.ACTION_REFRESH));
		assertEquals(actWidgetMenu.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void browserGoesToLimitedModeAfterFiftyUnlicensedOpens() {
		// an intent with no extras at all is quietly left, and not counted
		assertTrue(Robolectric.buildActivity(actBrowser.class, new Intent(context, actBrowser.class)).create().get().isFinishing());
		// From 48 the first counted open still runs in normal mode, where the page stays invisible
		// after it finishes; the next open is in limited mode.
		new AppPrefs(context).setAutoScrollCount(48);
		Intent open = new Intent(context, actBrowser.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		actBrowser before = start(actBrowser.class, open);
		assertFalse(before.limitedMode);
		shadowOf(before.webView).getWebViewClient().onPageFinished(before.webView, "http://example.org/news");
		assertEquals(View.INVISIBLE, before.webView.getVisibility());
		actBrowser browser = start(actBrowser.class, open);
		assertTrue(browser.limitedMode);
		shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 100);
		// In limited mode full progress does not mark the page loaded; onPageFinished shows it,
		// left at scroll 0.
		assertFalse(browser.pageLoaded);
		shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "http://example.org/news");
		assertEquals(View.VISIBLE, browser.webView.getVisibility());
		assertEquals(0, browser.webView.getScrollY());
	}

	@Test
	public void menuRefreshesLogsAndShares() {
		Intent open = new Intent(context, actWidgetMenu.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		actWidgetMenu menu = start(actWidgetMenu.class, open);
		// Refresh starts AppWidgetUpdateService for this widget and closes the menu, so each later
		// button is tried on a fresh menu.
		menu.findViewById(R.id.wiz_btn_refresh).performClick();
		Intent refresh = shadowOf(app).getNextStartedService();
		assertEquals(AppWidgetUpdateService.class.getName(), refresh.getComponent().getClassName());
		assertEquals(widgetId, refresh.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(menu.isFinishing());

		prefs.setLastLog("12:00 updated");
		start(actWidgetMenu.class, open).findViewById(R.id.wiz_btn_log).performClick();
		assertEquals("12:00 updated", ShadowToast.getTextOfLatestToast());

		start(actWidgetMenu.class, open).findViewById(R.id.wiz_btn_share).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://example.org/news", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void updateBroadcastAndDummyScreenStartTheService() {
		// EXTRA_APPWIDGET_ID is the string "appWidgetId", so the receiver's extra and the
		// service's extra are the same key.
		new ClipBroadcastReceiver().onReceive(context, new Intent("com.prirevo.wg01.updateWidget").putExtra("appWidgetId", widgetId));
		assertEquals(widgetId, shadowOf(app).getNextStartedService().getIntExtra("appWidgetId", 0));

		actServiceCallerDummy dummy = start(actServiceCallerDummy.class,
				new Intent(context, actServiceCallerDummy.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		// The clock is moved 10 ms so the dummy screen's start of the service has run before it is
		// checked.
		idleFor(10);
		assertEquals(widgetId, shadowOf(app).getNextStartedService().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(dummy.isFinishing());
	}

	@Test
	public void deletingCancelsTheAlarmAndRemovesFilesAndResizingStoresColumns() {
		// One alarm is registered at a 15 minute interval; the delete broadcast must cancel it and
		// remove the widget's temp directory.
		WidgetHelper.scheduleUpdate(context, widgetId, 15);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		widgetBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertFalse(new File(AppUtils.getTempDir(widgetId)).exists());

		Bundle options = new Bundle();
		// A minimum width of 250 is expected to be stored as 3 columns.
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
		new AppWidgetProviderMain().onAppWidgetOptionsChanged(context, AppWidgetManager.getInstance(context), widgetId, options);
		assertEquals(3, prefs.getWidgetColumn());
	}
}
