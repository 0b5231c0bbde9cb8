/*
 * Robolectric tests of ImageViewTouch scaling: one checks the scale a double tap moves to from
 * several starting scales, the other checks the maximum scale of a small bitmap and that a fling
 * with no start event is refused.
 */
package com.prirevo.browser.imagezoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.prirevo.clip.AppTestBase;

import org.junit.Test;

/** Double taps in the snapshot viewer step the zoom in by a quarter of the maximum, then back. */
public class DoubleTapTest extends AppTestBase {
	@Test
	public void doubleTapStepsInThenReturnsToFit() {
		ImageViewTouch view = new ImageViewTouch(context, null);
		// Fixing zoomStep makes the expected scales below independent of the view's default step.
		view.zoomStep = 2f;
		assertEquals(3f, view.getDoubleTapScale(1f, 8f), 0f);
		assertEquals(1f, view.getDoubleTapScale(3f, 8f), 0f);
		assertEquals(8f, view.getDoubleTapScale(5f, 8f), 0f);
		assertEquals(1f, view.getDoubleTapScale(8f, 8f), 0f);
	}

	@Test
	public void aSmallImageKeepsItsFittedScaleAndAFlingWithNoStartIsIgnored() {
		ImageViewTouch view = new ImageViewTouch(context, null);
		// The layout gives the view a 400x400 frame, so the bitmap set next is fitted against a
		// real size.
		view.layout(0, 0, 400, 400);
		view.setBitmapRotated(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 0, true);
		// A 20x20 bitmap in a 400x400 view may not be zoomed past its fitted scale.
		assertEquals(1f, view.getMaxScale(), 0f);
		MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0);
		// The first event is null, so the listener must answer false without using it.
		assertFalse(view.gestureListener.onFling(null, up, 5000f, 5000f));
	}
}
