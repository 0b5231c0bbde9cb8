package com.prirevo.browser.imagezoom;

import static org.junit.Assert.assertEquals;

import com.prirevo.clip.AppTestBase;

import org.junit.Test;

/** Job 5: double taps in the snapshot viewer step the zoom in by a quarter of the maximum, then back. */
public class DoubleTapTest extends AppTestBase {
	@Test
	public void doubleTapStepsInThenReturnsToFit() {
		ImageViewTouch view = new ImageViewTouch(context, null);
		view.zoomStep = 2f;
		assertEquals(3f, view.getDoubleTapScale(1f, 8f), 0f);
		assertEquals(1f, view.getDoubleTapScale(3f, 8f), 0f);
		assertEquals(8f, view.getDoubleTapScale(5f, 8f), 0f);
		assertEquals(1f, view.getDoubleTapScale(8f, 8f), 0f);
	}
}
