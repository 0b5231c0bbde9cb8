/*
 * One frame of a linear zoom animation. Each run sets the scale to startScale plus stepScale times
 * the elapsed milliseconds, capped at durationMs. It reposts itself until the duration has passed,
 * so the last frame lands exactly on the target scale.
 */
package com.prirevo.browser.imagezoom;

final class ZoomAnimationRunnable implements Runnable
{
	final ImageViewTouchBase view;
	final float durationMs;
	final long startTime;
	final float startScale;
	final float stepScale;
	final float centerX;
	final float centerY;

	ZoomAnimationRunnable(final ImageViewTouchBase view, final float durationMs, final long startTime, final float startScale, final float stepScale, final float centerX, final float centerY)
	{
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.stepScale = stepScale;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public final void run()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		// For example, with start 1, step 0.01 and 120 ms elapsed of 200, the scale is 2.2. Once
		// 200 ms have passed the frame is the final one.
		final float min = Math.min(this.durationMs, currentTimeMillis - this.startTime);
		this.view.zoomTo(this.startScale + this.stepScale * min, this.centerX, this.centerY);
		if (min < this.durationMs)
			this.view.handler.post(this);
	}
}
