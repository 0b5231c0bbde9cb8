/*
 * Robolectric tests of region capture in actAppClipHelper, URL typing in actUrlTyping and the
 * actViewSnapshot viewer, run with PageRenderShadow and ManagedDialogShadow installed. Most tests
 * start the helper, load a page through typeUrl or a share intent, mark it ready with pageReady,
 * then run captureRegion, which plays the page script's part by calling the JavaScript interface
 * directly. Results are read from the preview intent's VIEWSNAP list, whose first entry is
 * "CAPTURE" and second the saved PNG path. Preference flags persist between calls, so each test
 * sets the ones it depends on.
 */
package com.prirevo.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirevo.browser.comp.JsInterface;
import com.prirevo.browser.comp.compBrowserAddressBar;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.io.File;
import java.util.ArrayList;

/** Page capture, URL typing and the snapshot viewer. */
@Config(shadows = { PageRenderShadow.class, ManagedDialogShadow.class })
public class CaptureTest extends AppTestBase {

	/** selects the red square as the page script reports it, and taps Capture **/
	private static void captureRegion(actAppClipHelper helper) {
		// Selection must be switched on before the script reports a region, or the response has
		// nothing to act on.
		helper.findViewById(R.id.btnSelectRegion).performClick();
		// The page script reaches the app through the interface registered under this name, so
		// calling it here drives the same path.
		JsInterface script = (JsInterface) shadowOf(helper.webView).getJavascriptInterface("myJSInterface");
		script.onSelectRegionResponse("HTML/BODY/DIV", 100, 100, 100, 100, 400);
		helper.findViewById(R.id.btnCapture).performClick();
		script.finishExtract("HTML/BODY/DIV", "", 100, 100, 100, 100, 400);
		// Gives work the capture posts with a delay 1.1 virtual seconds to finish before callers
		// inspect the result.
		idleFor(1100);
	}

	@Test
	public void typedUrlLoadsAndSelectedRegionIsSavedViewedAndDeleted() throws Exception {
		actAppClipHelper helper = start(actAppClipHelper.class, new Intent(context, actAppClipHelper.class));
		typeUrl(helper, "example.org/page");
		WebView view = (WebView) helper.findViewById(R.id.webview);
		assertEquals("http://example.org/page", shadowOf(view).getLastLoadedUrl());
		pageReady(view);
		// Region selection only becomes available once pageReady has reported full progress and
		// the ready timer has run.
		assertTrue(helper.findViewById(R.id.btnSelectRegion).isEnabled());

		captureRegion(helper);

		// The capture opens the preview for a result, so it is read from the for-result queue and
		// later answered with receiveResult.
		Intent preview = shadowOf(helper).getNextStartedActivityForResult().intent;
		assertEquals(actViewSnapshot.class.getName(), preview.getComponent().getClassName());
		ArrayList<String> snapshot = preview.getStringArrayListExtra("VIEWSNAP");
		assertEquals("CAPTURE", snapshot.get(0));
		File saved = new File(snapshot.get(1));
		// The capture must be written straight into the snapshot folder, not a subfolder.
		assertEquals(new File(AppUtils.snapDir), saved.getParentFile());
		Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(100, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
		// Checking opposite corners confirms the whole 100x100 region is red, with no shift or
		// border.
		assertTrue(isRed(bitmap.getPixel(0, 0)) && isRed(bitmap.getPixel(99, 99)));

		actViewSnapshot viewer = start(actViewSnapshot.class, preview);
		viewer.findViewById(R.id.btnShare).performClick();
		Intent share = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share stream is a file URI built from the saved path.
		assertEquals("file://" + saved.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		viewer.findViewById(R.id.btnDelete).performClick();
		ArrayList<String> result = shadowOf(viewer).getResultIntent().getStringArrayListExtra("PreviewResult");
		assertEquals("Delete", result.get(0));
		// Handing the viewer's result back to the helper completes the delete round trip before
		// the file is checked.
		shadowOf(helper).receiveResult(preview, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		assertFalse(saved.exists());

		// a link tapped in the page is loaded by the screen itself, not a second time by the view
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/next"));
		// Returning true tells WebView not to load the URL itself, so the changed last URL shows
		// the screen issued the load.
		assertEquals("http://example.org/next", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void scriptDialogsWhileExtractingAreAnswered() {
		actAppClipHelper helper = start(actAppClipHelper.class, new Intent(context, actAppClipHelper.class));
		// Puts the view into the state where extraction is under way, so the chrome client handles
		// page dialogs itself.
		helper.webView.setExtractPending();
		WebChromeClient chrome = shadowOf(helper.webView).getWebChromeClient();
		JsPromptResult confirm = ShadowJsPromptResult.newInstance();
		JsPromptResult prompt = ShadowJsPromptResult.newInstance();
		assertTrue(chrome.onJsConfirm(helper.webView, "", "sure?", confirm));
		assertTrue(chrome.onJsPrompt(helper.webView, "", "name?", "", prompt));
		assertTrue(shadowOf(confirm).wasCancelled());
		// Both dialogs are answered as cancelled without any dialog being shown, so the page
		// script is not left waiting.
		assertTrue(shadowOf(prompt).wasCancelled());
	}

	@Test
	public void pageSnapshotsGetFilesOfTheirOwnAndAFailedWriteOpensNoPreview() throws Exception {
		actAppClipHelper helper = start(actAppClipHelper.class, new Intent(context, actAppClipHelper.class));
		helper.webView.layout(0, 0, 300, 300);
		helper.webView.captureRequested = true;
		// Drawing with captureRequested set triggers the save; one draw is expected to leave
		// exactly two entries in the snapshot folder.
		helper.webView.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		assertEquals(2, new File(AppUtils.snapDir).list().length);

		AppUtils.deleteRecursive(AppUtils.snapDir);
		// A plain file where the folder should be makes every later snapshot write fail.
		new File(AppUtils.snapDir).createNewFile();
		typeUrl(helper, "example.org/page");
		pageReady(helper.webView);
		// Drops the URL typing request that typeUrl started, so the null check below only sees
		// what the capture starts.
		shadowOf(helper).getNextStartedActivityForResult();
		captureRegion(helper);
		// A failed write must open no preview at all.
		assertNull(shadowOf(helper).getNextStartedActivityForResult());
	}

	@Test
	public void viewerDecodesALargeSnapshotToFourScreensOfPixels() throws Exception {
		android.view.Display display = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Each side is a little over twice the display, so the image covers more than four
		// screens.
		int width = display.getWidth() * 2 + 40;
		int height = display.getHeight() * 2 + 40;
		File big = png(new File(AppUtils.snapDir, "big.png"), width, height, Color.RED);
		ArrayList<String> snapshot = new ArrayList<String>();
		snapshot.add("CAPTURE");
		snapshot.add(big.getPath());
		actViewSnapshot viewer = start(actViewSnapshot.class, new Intent(context, actViewSnapshot.class).putStringArrayListExtra("VIEWSNAP", snapshot));
		// The viewer is expected to decode at half size: a 480-pixel-wide display gives a
		// 1000-wide file and a 500-wide bitmap.
		assertEquals(width / 2, viewer.snapshotBitmap.getWidth());
	}

	@Test
	public void sharedUrlLoadsAndLargeRegionSkipFlagSavesWithoutAsking() throws Exception {
		// a first use: the gallery never ran, so there is no snapshot folder yet
		AppUtils.deleteRecursive(AppUtils.snapDir);
		// The URL arrives as the share intent's text and loads as is, keeping its https scheme.
		Intent share = new Intent(Intent.ACTION_SEND).setClass(context, actAppClipHelper.class)
				.putExtra(Intent.EXTRA_TEXT, "https://example.org/shared");
		actAppClipHelper helper = start(actAppClipHelper.class, share);
		WebView view = (WebView) helper.findViewById(R.id.webview);
		assertEquals("https://example.org/shared", shadowOf(view).getLastLoadedUrl());
		pageReady(view);
		// With the skip flag already set, an oversized region is saved without the large page
		// dialog.
		new AppPrefs(context).setOutOfMemory(true);
		// A 3000-pixel budget makes the 100x100 region, 10000 pixels, count as too large.
		helper.maxPixels = 3000;
		captureRegion(helper);
		ArrayList<String> snapshot = shadowOf(helper).getNextStartedActivityForResult().intent.getStringArrayListExtra("VIEWSNAP");
		// The expected 54 keeps the area within budget: 54 × 54 = 2916 ≤ 3000, while 55 × 55 =
		// 3025 would exceed it.
		Bitmap bitmap = BitmapFactory.decodeFile(snapshot.get(1));
		// the 100x100 region is shrunk to the 3000 pixel budget, keeping its shape
		assertEquals(54, bitmap.getWidth());
		assertEquals(54, bitmap.getHeight());
		// 27,27 is the centre of the 54-pixel result, away from any edge blending.
		assertTrue(isRed(bitmap.getPixel(27, 27)));
	}

	@Test
	public void largePageDialogOkSavesAndTicksItsSkipFlag() throws Exception {
		Intent share = new Intent(Intent.ACTION_SEND).setClass(context, actAppClipHelper.class)
				.putExtra(Intent.EXTRA_TEXT, "https://example.org/big");
		actAppClipHelper helper = start(actAppClipHelper.class, share);
		pageReady((WebView) helper.findViewById(R.id.webview));
		helper.maxPixels = 3000;
		// Without the skip flag the same oversized capture stops at the large page dialog instead
		// of saving.
		captureRegion(helper);
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((android.widget.CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The save runs after the dialog closes, so the clock is moved on before the result is
		// checked.
		idleFor(300);
		assertTrue(new AppPrefs(context).isOutOfMemory());
		ArrayList<String> snapshot = shadowOf(helper).getNextStartedActivityForResult().intent.getStringArrayListExtra("VIEWSNAP");
		assertTrue(new File(snapshot.get(1)).exists());
	}

	@Test
	public void zoomModeNoticeCanBeSkippedAndSizesTheCaptureByTheZoom() throws Exception {
		Intent share = new Intent(Intent.ACTION_SEND).setClass(context, actAppClipHelper.class)
				.putExtra(Intent.EXTRA_TEXT, "https://example.org/zoomed");
		actAppClipHelper helper = start(actAppClipHelper.class, share);
		pageReady(helper.webView);
		// The first use of zoom capture shows a notice before switching the mode on.
		helper.findViewById(R.id.btnCaptureZoom).performClick();
		android.app.AlertDialog notice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.skip_dialog_message_zoom_mode),
				((TextView) notice.findViewById(R.id.message)).getText().toString());
		((android.widget.CheckBox) notice.findViewById(R.id.checkBox)).setChecked(true);
		notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Ticking the box and pressing OK sets both the skip flag and the enabled mode.
		assertTrue(new AppPrefs(context).isCaptureZoomMode());
		assertTrue(new AppPrefs(context).isCaptureZoomModeEnabled());

		// zoom is static and shared by every test using the shadow, so the finally block puts it
		// back to 1 even if the capture throws.
		PageRenderShadow.zoom = 2f;
		try {
			captureRegion(helper);
		} finally {
			PageRenderShadow.zoom = 1f;
		}
		ArrayList<String> snapshot = shadowOf(helper).getNextStartedActivityForResult().intent.getStringArrayListExtra("VIEWSNAP");
		// The 100-pixel-wide region rendered at zoom 2 is saved 200 pixels wide.
		assertEquals(200, BitmapFactory.decodeFile(snapshot.get(1)).getWidth());
	}

	@Test
	public void urlTypingBackCancels() {
		// An initial value of "x" checks that a prefilled screen still cancels.
		Intent typing = new Intent(context, actUrlTyping.class).putExtra("UrlTypingValueReturn", "x");
		actUrlTyping screen = start(actUrlTyping.class, typing);
		// canGoBack answers false and also finishes the screen with RESULT_CANCELED, which the
		// next two assertions check.
		assertFalse(screen.canGoBack());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
