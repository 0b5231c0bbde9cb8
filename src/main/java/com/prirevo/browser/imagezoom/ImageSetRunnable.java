/*
 * Deferred bitmap change that ImageViewTouchBase.setDisplayBitmap stores while the view has no
 * width. onLayout runs it, which applies the saved bitmap, rotation and reset flag through
 * setBitmapRotated.
 */
package com.prirevo.browser.imagezoom;

final class ImageSetRunnable implements Runnable
{
	final ImageViewTouchBase view;
	final DisplayBitmap state;
	final boolean reset;

	ImageSetRunnable(final ImageViewTouchBase view, final DisplayBitmap state, final boolean reset)
	{
		this.view = view;
		this.state = state;
		this.reset = reset;
	}

	public final void run()
	{
		this.view.setBitmapRotated(this.state.getBitmap(), this.state.getRotation(), this.reset);
	}
}
