/*
 * Animates a fling on ImageViewTouchBase. Each run scrolls by the stored velocities capped at 30
 * per axis, divides both velocities by 1.05, and reposts itself on the handler while either is
 * still at least 2.
 */
package com.prirevo.browser.imagezoom;

final class ScrollRunnable implements Runnable
{
	final ImageViewTouchBase view;

	ScrollRunnable(final ImageViewTouchBase view)
	{
		this.view = view;
	}

	public final void run()
	{
		float stepX;
		if (Math.abs(ImageViewTouchBase.flingVelocityX) <= 30.0f)
		{
			stepX = ImageViewTouchBase.flingVelocityX;
		}
		else if (ImageViewTouchBase.flingVelocityX >= 0.0f)
		{
			stepX = 30.0f;
		}
		else
		{
			stepX = -30.0f;
		}
		float stepY;
		if (Math.abs(ImageViewTouchBase.flingVelocityY) <= 30.0f)
		{
			stepY = ImageViewTouchBase.flingVelocityY;
		}
		else if (ImageViewTouchBase.flingVelocityY > 0.0f)
		{
			stepY = 30.0f;
		}
		else
		{
			stepY = -30.0f;
		}
		this.view.scrollWithinBounds(stepX, stepY);
		ImageViewTouchBase.flingVelocityX = (float)(ImageViewTouchBase.flingVelocityX / 1.05);
		ImageViewTouchBase.flingVelocityY = (float)(ImageViewTouchBase.flingVelocityY / 1.05);
		// A velocity starting at 60 drops below 2 after 70 runs, because 1.05^70 is about 30.4.
		if (Math.abs(ImageViewTouchBase.flingVelocityX) >= 2.0 || Math.abs(ImageViewTouchBase.flingVelocityY) >= 2.0)
			this.view.handler.post(this);
	}
}
