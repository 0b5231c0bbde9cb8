/*
 * Tests that a photo grid cell gets its file through Picasso, centre-cropped to a square, that a
 * fling from the scroll listener holds loading back until the scroll goes idle, and that
 * ImageViewAction reports success and error to its Callback. shown reads the bitmap a view
 * currently displays, and awaitShown runs the looper and clock until one appears.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirevo.browser.comp.ImageScrollListener;
import com.prirevo.browser.comp.PhotoGridAdapter;
import com.prirevo.clip.AppTestBase;
import com.prirevo.wg01.data.PhotoItem;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

/** Gallery thumbnails through Picasso. */
public class ThumbnailTest extends AppTestBase {

	private static Bitmap shown(ImageView view) {
		// Gives null when there is no drawable or when it is not a BitmapDrawable, such as a
		// placeholder, so callers can tell a loaded bitmap apart.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** runs the main looper, and the clock, until the view shows a bitmap **/
	private static Bitmap awaitShown(ImageView view) throws Exception {
		waitWithClock(() -> shown(view) != null);
		return shown(view);
	}

	private ImageView cell(PhotoGridAdapter adapter) {
		return (ImageView) adapter.getView(0, null, new GridView(context)).findViewById(com.prirevo.clip.R.id.imageview);
	}

	@Test
	public void gridCellShowsItsFileCentreCroppedToTheCellSize() throws Exception {
		// Cropping the 300x100 image to a square keeps its middle 100 columns, so if the colours
		// run across the width, both cell edges must be red.
		File file = png(new File(context.getCacheDir(), "wide.png"), 300, 100, Color.GREEN, Color.RED, Color.GREEN);
		ArrayList items = new ArrayList();
		items.add(new PhotoItem("wide", file.getPath(), "", 1L));
		final ImageView cell = cell(new PhotoGridAdapter(context, items));
		Bitmap bitmap = awaitShown(cell);
		// The cell is expected to be square, with a side of half the screen width.
		int side = context.getResources().getDisplayMetrics().widthPixels / 2;
		assertEquals(side, bitmap.getWidth());
		assertEquals(side, bitmap.getHeight());
		assertTrue(isRed(bitmap.getPixel(0, side / 2)));
		assertTrue(isRed(bitmap.getPixel(side - 1, side / 2)));
	}

	@Test
	public void scrollingPausesLoadingAndIdleResumesIt() throws Exception {
		File file = png(new File(context.getCacheDir(), "red.png"), 20, 20, Color.RED);
		ArrayList items = new ArrayList();
		items.add(new PhotoItem("red", file.getPath(), "", 1L));
		ImageScrollListener scroll = new ImageScrollListener(context);
		// The fling is set before the cell exists, so its request starts while loading is paused
		// and nothing shows yet.
		scroll.onScrollStateChanged(null, ImageScrollListener.SCROLL_STATE_FLING);
		final ImageView cell = cell(new PhotoGridAdapter(context, items));
		assertNull(awaitShown(cell));
		// Going idle resumes loading, and the same cell then shows the red file.
		scroll.onScrollStateChanged(null, ImageScrollListener.SCROLL_STATE_IDLE);
		assertTrue(isRed(awaitShown(cell).getPixel(0, 0)));
	}

	@Test
	public void theCallbackHearsOfBothSuccessAndError() {
		// Index 0 counts successes and index 1 errors; the array lets the anonymous Callback
		// change them.
		final int[] heard = new int[2];
		Callback callback = new Callback() {
			public void onSuccess() { heard[0]++; }
			public void onError() { heard[1]++; }
		};
		ImageView view = new ImageView(context);
		Picasso picasso = Picasso.with(context);
		new ImageViewAction(picasso, view, null, 0, 0, 0, null, "a", null, callback, false)
				.complete(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.DISK);
		new ImageViewAction(picasso, view, null, 0, 0, 0, null, "b", null, callback, false).error();
		assertEquals(1, heard[0]);
		assertEquals(1, heard[1]);
	}
}
