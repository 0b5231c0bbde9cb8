/*
 * Drives actWidgetClipHelper, the widget's configure screen, through a region clip: before each
 * test a widget is created, the helper opens a page and region selection starts. clip plays the
 * page script's part: it reports the region, taps Done, returns the extracted text and waits 1500
 * ms. The tests check the saved settings and slices, the percentage choice for a region taller
 * than the page, the empty region, and opening with no or an unknown widget id.
 */
package com.prirevo.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.prirevo.browser.comp.JsInterface;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.widget.AppWidgetUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The widget's configure activity clips a page region into the widget. */
@Config(shadows = { PageRenderShadow.class, ManagedDialogShadow.class })
public class WidgetClipTest extends AppTestBase {
	private int widgetId;
	private actWidgetClipHelper helper;
	// Interface the page script would call, fetched after region selection starts.
	private JsInterface script;

	@Before
	public void openHelperOnAPage() {
		widgetId = createWidget();
		helper = start(actWidgetClipHelper.class,
				new Intent(context, actWidgetClipHelper.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		typeUrl(helper, "http://example.org/news");
		pageReady(helper.webView);
		helper.findViewById(R.id.btnSelectRegion).performClick();
		script = (JsInterface) shadowOf(helper.webView).getJavascriptInterface("myJSInterface");
	}

	/** the page script reports the region, Done is tapped, and the extraction comes back **/
	private void clip(int width, int height, int x, int y) {
		// The last argument, 400, is the screen width the helper stores.
		script.onSelectRegionResponse("HTML/BODY/DIV", width, height, x, y, 400);
		helper.findViewById(R.id.btnDone).performClick();
		script.finishExtract("HTML/BODY/DIV", "headline text", width, height, x, y, 400);
		idleFor(1500);
	}

	@Test
	public void doneRendersTheRegionIntoSlicesAndReturnsTheWidget() throws Exception {
		// A 100x100 region at (100,100) covers exactly the red square of the rendered page.
		clip(100, 100, 100, 100);
		WidgetPrefs prefs = new WidgetPrefs(context, widgetId);
		assertEquals("http://example.org/news", prefs.getSavedUrl());
		assertEquals("HTML/BODY/DIV", prefs.getSavedPath());
		assertEquals(400, prefs.getSavedScreenWidth());
		assertTrue(new File(AppUtils.getImagePath(widgetId, 0, prefs.getSavedTimeSpan())).exists());
		assertTrue(new File(AppUtils.getImagePath(widgetId, 1, prefs.getSavedTimeSpan())).exists());
		// The extracted text is stored with a trailing newline.
		assertEquals("headline text\n", AppUtils.loadContent(widgetId));

		// Finishing hands the widget to AppWidgetUpdateService and returns RESULT_OK with the
		// widget id, which a configure activity must return for the host to keep the widget.
		Intent update = shadowOf(helper).getNextStartedService();
		assertEquals(AppWidgetUpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals(widgetId, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(helper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
		assertEquals(widgetId, shadowOf(helper).getResultIntent().getIntExtra("appWidgetId", 0));
	}

	@Test
	public void tooLongRegionOffersPercentagesAndThePickedOneCaptures() {
		// A height of 2000 against a 400-tall page makes the helper offer percentages, first
		// "75%"; picking it stores 75 and finishes with RESULT_OK.
		clip(100, 2000, 100, 100);
		ListView percentages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lst_percentages);
		assertEquals("75%", percentages.getAdapter().getItem(0));
		percentages.getOnItemClickListener().onItemClick(percentages, null, 0, 0);
		idle();
		assertEquals(75, new WidgetPrefs(context, widgetId).getClipPercentage());
		assertTrue(helper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
	}

	@Test
	public void withoutAWidgetIdItFinishesAndForARemovedWidgetItStillOpens() {
		org.robolectric.android.controller.ActivityController<actWidgetClipHelper> none =
				org.robolectric.Robolectric.buildActivity(actWidgetClipHelper.class, new Intent(context, actWidgetClipHelper.class)).create();
		assertTrue(none.get().isFinishing());
		none.destroy();
		actWidgetClipHelper removed = start(actWidgetClipHelper.class,
				new Intent(context, actWidgetClipHelper.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId + 100));
		assertTrue(!removed.isFinishing());
	}

	@Test
	public void emptyRegionAsksAndOkLeaves() {
		// An all-zero region brings up a dialog whose OK ends the helper with RESULT_CANCELED.
		clip(0, 0, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(helper.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(helper).getResultCode());
	}
}
