/*
 * Applies pinch gestures to ImageViewTouch. Each scale event multiplies currentScale by the
 * gesture's factor, clamps the result to the range 0.5 to maxScale and zooms about the focus
 * point.
 */
package com.prirevo.browser.imagezoom;

import android.view.ScaleGestureDetector;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final ImageViewTouch view;

	ScaleListener(final ImageViewTouch view)
	{
		this.view = view;
	}

	public final boolean onScale(final ScaleGestureDetector scaleGestureDetector)
	{
		final float scale = this.view.currentScale * scaleGestureDetector.getScaleFactor();
		final float min = Math.min(this.view.getMaxScale(), Math.max(scale, 0.5f));
		this.view.zoomTo(min, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
		this.view.currentScale = Math.min(this.view.getMaxScale(), Math.max(min, 0.5f));
		// After a pinch, the next double tap zooms in.
		this.view.zoomDirection = 1;
		this.view.invalidate();
		return true;
	}
}
