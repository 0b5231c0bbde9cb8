package com.prirevo.browser.imagezoom;

/**
 * Replays a setDisplayBitmap call that was deferred until the view had a width. It is run from
 * onLayout.
 */
final class ImageSetRunnable implements Runnable
{
	final ImageViewTouchBase view;
	final DisplayBitmap state;
	final boolean recenter;

	ImageSetRunnable(final ImageViewTouchBase view, final DisplayBitmap state, final boolean recenter)
	{
		this.view = view;
		this.state = state;
		this.recenter = recenter;
	}

	public final void run()
	{
		this.view.setBitmapRotated(this.state.getBitmap(), this.state.getRotation(), this.recenter);
	}
}
