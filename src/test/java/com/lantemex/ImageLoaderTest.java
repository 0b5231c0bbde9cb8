package com.lantemex;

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

/** Job 2: gallery thumbnails through the image loader. */
public class ImageLoaderTest extends AppTestBase {

	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void gridCellShowsItsFileCentreCroppedToTheCellSize() throws Exception {
		File file = png(new File(context.getCacheDir(), "wide.png"), 300, 100, Color.GREEN, Color.RED, Color.GREEN);
		ArrayList items = new ArrayList();
		items.add(new PhotoItem("wide", file.getPath(), "", 1L));
		PhotoGridAdapter adapter = new PhotoGridAdapter(context, items);
		GridView grid = new GridView(context);
		final ImageView cell = (ImageView) adapter.getView(0, null, grid).findViewById(com.prirevo.clip.R.id.imageview);
		waitFor(() -> shown(cell) != null);
		Bitmap bitmap = shown(cell);
		int side = context.getResources().getDisplayMetrics().widthPixels / 2;
		assertEquals(side, bitmap.getWidth());
		assertEquals(side, bitmap.getHeight());
		assertTrue(isRed(bitmap.getPixel(0, side / 2)));
		assertTrue(isRed(bitmap.getPixel(side - 1, side / 2)));
	}

	@Test
	public void scrollingPausesLoadingAndIdleResumesIt() throws Exception {
		File file = png(new File(context.getCacheDir(), "red.png"), 20, 20, Color.RED);
		ImageScrollListener scroll = new ImageScrollListener(context);
		scroll.onScrollStateChanged(null, ImageScrollListener.SCROLL_STATE_FLING);
		final ImageView view = new ImageView(context);
		ImageLoader.a(context).a(file).a(10, 10).a(context).a(view);
		Thread.sleep(300);
		idle();
		assertNull(shown(view));
		scroll.onScrollStateChanged(null, ImageScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> shown(view) != null);
		assertEquals(10, shown(view).getWidth());
	}

	@Test
	public void aLaterRequestForTheSameViewWinsAndBadFilesShowNothing() throws Exception {
		File red = png(new File(context.getCacheDir(), "r.png"), 20, 20, Color.RED);
		File blue = png(new File(context.getCacheDir(), "b.png"), 20, 20, Color.BLUE);
		final ImageView view = new ImageView(context);
		ImageLoader.a(context).a(red).a(8, 8).a(view);
		ImageLoader.a(context).a(blue).a(8, 8).a(view);
		waitFor(() -> shown(view) != null);
		Thread.sleep(200);
		idle();
		assertEquals(Color.BLUE, shown(view).getPixel(4, 4));

		final ImageView broken = new ImageView(context);
		ImageLoader.a(context).a(new File(context.getCacheDir(), "missing.png")).a(8, 8).a(broken);
		Thread.sleep(200);
		idle();
		assertNull(broken.getDrawable());
	}

	@Test
	public void theCallbackHearsOfBothSuccessAndError() {
		final int[] heard = new int[2];
		Callback callback = new Callback() {
			public void onSuccess() { heard[0]++; }
			public void onError() { heard[1]++; }
		};
		ImageView view = new ImageView(context);
		ImageLoader loader = ImageLoader.a(context);
		new ImageViewAction(loader, view, null, 0, 0, 0, null, "a", null, callback, false)
				.complete(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), LoadedFrom.DISK);
		new ImageViewAction(loader, view, null, 0, 0, 0, null, "b", null, callback, false).error();
		assertEquals(1, heard[0]);
		assertEquals(1, heard[1]);
	}
}
