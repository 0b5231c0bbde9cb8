/*
 * Turns double taps, scrolls and flings on an ImageViewTouch into zoom and pan calls on that view.
 * Scroll and fling act only with a single pointer and while no pinch is in progress, so they do
 * not compete with ScaleListener.
 */
package com.prirevo.browser.imagezoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ImageViewTouch view;

	GestureListener(final ImageViewTouch view)
	{
		this.view = view;
	}

	public final boolean onDoubleTap(final MotionEvent motionEvent)
	{
		final float currentScale = this.view.getCurrentScale();
		final float doubleTapScale = this.view.getDoubleTapScale(currentScale, this.view.getMaxScale());
		// The double-tap target is clamped to the range 0.5 to maxScale and stored as
		// currentScale, which later pinches build on.
		this.view.currentScale = Math.min(this.view.getMaxScale(), Math.max(doubleTapScale, 0.5f));
		// The zoom animates over 200 ms about the tap point.
		this.view.animateZoom(this.view.currentScale, motionEvent.getX(), motionEvent.getY(), 200.0f);
		this.view.invalidate();
		return super.onDoubleTap(motionEvent);
	}

	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY)
	{
		boolean onScroll = false;
		if (e1 != null && e2 != null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && !this.view.scaleDetector.isInProgress())
		{
			// GestureDetector reports distance as previous minus current position, so the values
			// are negated to move the image with the finger.
			this.view.scrollBy(-distanceX, -distanceY);
			this.view.invalidate();
			onScroll = super.onScroll(e1, e2, distanceX, distanceY);
		}
		return onScroll;
	}

	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY)
	{
		boolean onFling = false;
		if (e1 != null && e2 != null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && !this.view.scaleDetector.isInProgress())
		{
			// The step per frame is velocity times density divided by 100. At 1500 px/s and
			// density 2 that is 30.
			final float stepX = this.view.density * velocityX / 100.0f;
			final float stepY = this.view.density * velocityY / 100.0f;
			// Slow flings are ignored. At density 2, neither axis exceeding 40 px/s means no
			// fling.
			if (Math.abs(velocityX) > 20.0f * this.view.density || Math.abs(velocityY) > 20.0f * this.view.density)
			{
				this.view.fling(stepX, stepY);
				this.view.invalidate();
			}
			onFling = super.onFling(e1, e2, velocityX, velocityY);
		}
		return onFling;
	}
}
