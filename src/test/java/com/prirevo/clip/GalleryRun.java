/*
 * Starts the gallery the way the launcher does, over a snapshot folder holding a landscape and a
 * portrait PNG, then reports what it shows. It closes any dialog shown on start, waits for both
 * thumbnails, prints every visible text and the grid's item count, and draws the whole window into
 * a PNG.
 */
package com.prirevo.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevo.wg01.prefs.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the launcher does, over a snapshot folder with two PNGs,
 * prints what the gallery shows and writes target/gallery.png. Run it with the README's start
 * command; the test run leaves it out.
 */
public class GalleryRun extends AppTestBase {

	/**
	 * Stops at the first view that is not visible, so children of a hidden parent are never
	 * printed even if they are visible themselves.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		// Two bands in each image, in different shapes, make the two thumbnails easy to tell apart
		// in the screenshot.
		png(new File(AppUtils.snapDir, "20240101_090000.png"), 300, 200, Color.RED, Color.YELLOW);
		png(new File(AppUtils.snapDir, "20240102_090000.png"), 200, 300, Color.BLUE, Color.GREEN);
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		actMain main = start(actMain.class, launcher);
		// Any dialog shown on start is closed first so it does not cover the gallery in the
		// screenshot.
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
			idle();
		}
		final GridView grid = (GridView) main.findViewById(R.id.list);
		// waitFor gives up after five seconds without failing, so a timeout shows up as missing
		// thumbnails in the printout and screenshot rather than as an error.
		waitWithClock(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.imageview)).getDrawable() != null);
		System.out.println("Screen " + main.getClass().getSimpleName() + ":");
		printTexts(main.getWindow().getDecorView());
		System.out.println("  grid items: " + grid.getAdapter().getCount());
		View root = main.getWindow().getDecorView();
		// The decor view already has a size here, because start runs setup, which lays the window
		// out.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The relative path resolves against the working directory; if target does not exist
		// there, opening the stream throws.
		File out = new File("target/gallery.png");
		FileOutputStream stream = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("  screenshot: " + out.getAbsolutePath());
	}
}
