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
		final ImageViewTouch view = this.view;
		// The double-tap target is clamped to [0.5, maxScale] and stored before the animation
		// starts.
		final float doubleTapScale = this.view.getDoubleTapScale(currentScale, this.view.getMaxScale());
		view.currentScale = Math.min(this.view.getMaxScale(), Math.max(doubleTapScale, 0.5f));
		this.view.animateZoom(this.view.currentScale, motionEvent.getX(), motionEvent.getY(), 200.0f);
		this.view.invalidate();
		return super.onDoubleTap(motionEvent);
	}

	public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2)
	{
		boolean onScroll = false;
		// Only single-pointer drags outside a pinch scroll the image. Null events are ignored.
		if (motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !this.view.scaleDetector.isInProgress())
		{
			// GestureDetector reports distance as previous minus current position, so it is
			// negated to follow the finger.
			this.view.scrollBy(-n, -n2);
			this.view.invalidate();
			onScroll = super.onScroll(motionEvent, motionEvent2, n, n2);
		}
		return onScroll;
	}

	public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2)
	{
		boolean onFling = false;
		if (motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !this.view.scaleDetector.isInProgress())
		{
			final float n3 = motionEvent2.getX() - motionEvent.getX();
			final float n4 = motionEvent2.getY() - motionEvent.getY();
			// Velocity is converted to a per-step shift. 1500 px/s at density 2 gives 30.
			final float n5 = this.view.density * n / 100.0f;
			final float n6 = this.view.density * n2 / 100.0f;
			// A fling starts only above 20 dp per second on either axis.
			if (Math.abs(n) > 20.0f * this.view.density || Math.abs(n2) > 20.0f * this.view.density)
			{
				Math.min(n / 1000.0f * 1000.0f, 1000.0f);
				this.view.fling(n5, n6);
				this.view.invalidate();
			}
			onFling = super.onFling(motionEvent, motionEvent2, n, n2);
		}
		return onFling;
	}
}
