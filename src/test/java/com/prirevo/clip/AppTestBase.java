package com.prirevo.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirevo.browser.comp.compBrowserAddressBar;

import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.scrollablewidget.AppWidgetContentProvider;
import com.prirevo.wg01.scrollablewidget.AppWidgetProviderMain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helpers: the app context, PNG files, and running the main looper until a condition holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected Context context;

	@Before
	public void setUpApp() {
		context = RuntimeEnvironment.getApplication();
		// AsyncTasks run their background part at once, so tests only need to run the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File snapshots = new File(AppUtils.snapDir);
		AppUtils.deleteRecursive(snapshots.getPath());
		snapshots.mkdirs();
		// The host gives the app its signing certificate, as an installed app has one. The licence
		// package stays absent, so the app runs unlicensed.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0123") };
		// The process start creates the app's content provider.
		Robolectric.setupContentProvider(AppWidgetContentProvider.class, "com.prirevo.wg01.provider");
		// Screens of an earlier test are never destroyed; start each test as a fresh process would.
		actBase.activityCount = 0;
		actBase.licenseInitialized = false;
	}

	/** a PNG whose columns are split into equal bands of the given colours **/
	protected static File png(File file, int width, int height, int... colours) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int band = width / colours.length;
		for (int i = 0; i < colours.length; i++) {
			canvas.save();
			canvas.clipRect(i * band, 0, i == colours.length - 1 ? width : (i + 1) * band, height);
			canvas.drawColor(colours[i]);
			canvas.restore();
		}
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** a widget placed on the home screen, as the launcher binds it **/
	protected int createWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(context, AppWidgetProviderMain.class);
		info.initialLayout = R.layout.widget_scrollable_v15;
		int id = widgets.createWidget(AppWidgetProviderMain.class, R.layout.widget_scrollable_v15);
		Map<Integer, Object> bound = ReflectionHelpers.getField(widgets, "widgetInfos");
		ReflectionHelpers.setField(bound.get(id), "info", info);
		return id;
	}

	/** runs the main looper until the condition holds, for at most five seconds **/
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			idle();
		}
	}

	/** as waitFor, but the clock moves on while waiting, as Picasso hands its results on in timed batches **/
	protected static void waitWithClock(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			idleFor(50);
			return condition.call();
		});
	}

	/** the activity the intent names, created and resumed **/
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static boolean isRed(int pixel) {
		return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
	}

	/** types the URL in actUrlTyping as opened from the helper's address bar, and hands the result back **/
	protected static void typeUrl(Activity helper, String url) {
		compBrowserAddressBar bar = (compBrowserAddressBar) helper.findViewById(R.id.viewAddressBar);
		bar.findViewById(R.id.txtUrl).performClick();
		Intent typing = shadowOf(helper).getNextStartedActivityForResult().intent;
		actUrlTyping typingScreen = start(actUrlTyping.class, typing);
		compBrowserAddressBar typingBar = (compBrowserAddressBar) typingScreen.findViewById(R.id.viewAddressBar);
		typingBar.getEditText().setText(url);
		typingBar.onEditorAction((TextView) typingBar.getEditText(), EditorInfo.IME_ACTION_GO, null);
		assertTrue(typingScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(typingScreen).getResultCode());
		shadowOf(helper).receiveResult(typing, Activity.RESULT_OK, shadowOf(typingScreen).getResultIntent());
	}

	/** the text as a JavaScript string literal that reads back as it, each character but letters and digits escaped **/
	protected static String jsLiteral(String text) {
		StringBuilder literal = new StringBuilder("'");
		for (char c : text.toCharArray()) {
			literal.append(Character.isLetterOrDigit(c) ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return literal.append("'").toString();
	}

	/** the page reports its progress as the renderer would, and the ready timer runs **/
	protected static void pageReady(WebView view) {
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		idleFor(1500);
	}

}
