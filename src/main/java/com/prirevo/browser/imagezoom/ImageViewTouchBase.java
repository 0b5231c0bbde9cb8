/*
 * Shows a bitmap in an ImageView through a matrix made of two parts. baseMatrix rotates and fits
 * the image to the view width, and suppMatrix holds the user's zoom and pan; the displayed matrix
 * is base followed by supp. Zoom and pan change only suppMatrix, then centerImage pulls the image
 * back so that it is centred when smaller than the view and leaves no gap at an edge when larger.
 * A bitmap set before the view has a width is applied in onLayout. Flings and zoom animations are
 * runnables that repost themselves on the view's handler.
 */
package com.prirevo.browser.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView
{
	/**
	 * The same instance is reused for every fling so that removeCallbacks can cancel the running
	 * one.
	 */
	private ScrollRunnable scrollRunnable;
	protected Matrix baseMatrix;
	/**
	 * getCurrentScale reads this matrix's x scale, so 1.0 means the fitted size.
	 */
	protected Matrix suppMatrix;
	protected Handler handler;
	protected float maxScale;
	protected final float maxZoomFactor = 2.0f;
	protected Runnable pendingRunnable;
	/**
	 * Reused on every computation, so the returned object is shared and overwritten by the next
	 * call.
	 */
	protected final Matrix displayMatrix;
	protected final float[] matrixValues;
	protected int viewWidth;
	protected int viewHeight;
	protected final DisplayBitmap bitmapState;
	/**
	 * Static, so these velocities are shared by every instance. ScrollRunnable reads and decays
	 * them on each step.
	 */
	static float flingVelocityX;
	static float flingVelocityY;

	public ImageViewTouchBase(final Context context)
	{
		super(context);
		this.baseMatrix = new Matrix();
		this.suppMatrix = new Matrix();
		this.handler = new Handler();
		this.pendingRunnable = null;
		this.displayMatrix = new Matrix();
		this.matrixValues = new float[9];
		this.viewWidth = -1;
		this.viewHeight = -1;
		this.bitmapState = new DisplayBitmap(null, 0);
		this.scrollRunnable = new ScrollRunnable(this);
		// init runs last, after these fields exist, because subclasses override it and use them.
		this.init();
	}

	public ImageViewTouchBase(final Context context, final AttributeSet set)
	{
		super(context, set);
		this.baseMatrix = new Matrix();
		this.suppMatrix = new Matrix();
		this.handler = new Handler();
		this.pendingRunnable = null;
		this.displayMatrix = new Matrix();
		this.matrixValues = new float[9];
		this.viewWidth = -1;
		this.viewHeight = -1;
		this.bitmapState = new DisplayBitmap(null, 0);
		this.scrollRunnable = new ScrollRunnable(this);
		this.init();
	}

	protected void init()
	{
		// MATRIX scale type makes the ImageView draw with setImageMatrix's matrix.
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = right - left;
		this.viewHeight = bottom - top;
		final Runnable pendingRunnable = this.pendingRunnable;
		if (pendingRunnable != null)
		{
			// The field is cleared before running, so a run that defers again can store a new
			// runnable.
			this.pendingRunnable = null;
			pendingRunnable.run();
		}
		if (this.bitmapState.getBitmap() != null)
		{
			// The fit is recomputed on every layout because the view size may have changed.
			// suppMatrix is kept.
			this.computeFitMatrix(this.bitmapState, this.baseMatrix);
			this.setImageMatrix(this.computeImageMatrix());
		}
	}

	public final void setBitmapRotated(final Bitmap bitmap, final int rotation, final boolean reset)
	{
		this.setDisplayBitmap(new DisplayBitmap(bitmap, rotation), reset);
	}

	public void setDisplayBitmap(final DisplayBitmap displayBitmap, final boolean reset)
	{
		if (this.getWidth() <= 0)
		{
			// Only the latest deferred call is kept.
			this.pendingRunnable = new ImageSetRunnable(this, displayBitmap, reset);
			return;
		}
		if (displayBitmap.getBitmap() != null)
		{
			this.computeFitMatrix(displayBitmap, this.baseMatrix);
			// setBitmapInternal also updates bitmapState, which the maxScale computation below
			// reads.
			this.setBitmapInternal(displayBitmap.getBitmap(), displayBitmap.getRotation());
		}
		else
		{
			this.baseMatrix.reset();
			this.setImageBitmap(null);
		}
		if (reset)
			this.suppMatrix.reset();
		this.setImageMatrix(this.computeImageMatrix());
		// For a 2000x1000 rotated image in a 1000x1000 view, maxScale is 4 * max(2, 1) = 8.
		if (this.bitmapState.getBitmap() != null)
			// Never below the fitted scale 1.0, so a small image can be reset to its fit and a double tap
			// never shrinks it.
			this.maxScale = Math.max(1.0f, 4.0f * Math.max((float)this.bitmapState.getRotatedWidth() / this.viewWidth, (float)this.bitmapState.getRotatedHeight() / this.viewHeight));
		else
			this.maxScale = 1.0f;
	}

	public final float getMaxScale()
	{
		return this.maxScale;
	}

	public void setImageBitmap(final Bitmap bitmap)
	{
		this.setBitmapInternal(bitmap, 0);
	}

	private void setBitmapInternal(final Bitmap imageBitmap, final int rotation)
	{
		super.setImageBitmap(imageBitmap);
		final Drawable drawable = this.getDrawable();
		if (drawable != null)
			drawable.setDither(true);
		// bitmapState is updated so that later layouts and maxScale use this image's sizes.
		this.bitmapState.setBitmap(imageBitmap);
		this.bitmapState.setRotation(rotation);
	}

	private Matrix computeImageMatrix()
	{
		this.displayMatrix.set(this.baseMatrix);
		// Base comes first, so zoom and pan act in view coordinates after the fit.
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	private void computeFitMatrix(final DisplayBitmap displayBitmap, final Matrix matrix)
	{
		final float width = this.getWidth();
		final float height = this.getHeight();
		final float imageWidth = displayBitmap.getRotatedWidth();
		final float imageHeight = displayBitmap.getRotatedHeight();
		matrix.reset();
		// The scale comes from width alone and is capped at 2. For a 1000-wide view, a 500-wide
		// image gets 2 and a 250-wide image is also capped at 2.
		final float scale = Math.min(width / imageWidth, 2.0f);
		matrix.postConcat(displayBitmap.getRotationMatrix());
		matrix.postScale(scale, scale);
		// Centering happens only when the scaled image is shorter than the view. A 500x500 image
		// in a 1000x1500 view gets scale 2 and a shift of (0, 250). A taller image keeps its
		// top-left corner at the origin.
		if (height > imageHeight * scale)
		{
			matrix.postTranslate((width - imageWidth * scale) / 2.0f, (height - imageHeight * scale) / 2.0f);
		}
	}

	private RectF getDisplayRect()
	{
		RectF rectF;
		if (this.bitmapState.getBitmap() == null)
		{
			rectF = null;
		}
		else
		{
			final Matrix imageMatrix = this.computeImageMatrix();
			// The unrotated bitmap bounds are mapped through the full matrix, giving the image's
			// rectangle on screen.
			rectF = new RectF(0.0f, 0.0f, this.bitmapState.getBitmap().getWidth(), this.bitmapState.getBitmap().getHeight());
			imageMatrix.mapRect(rectF);
		}
		return rectF;
	}

	public final float getCurrentScale()
	{
		this.suppMatrix.getValues(this.matrixValues);
		// Index 0 is the x scale. Only scales and translations are applied to suppMatrix, so this
		// is the zoom relative to the fit.
		return this.matrixValues[0];
	}

	private void centerImage()
	{
		if (this.bitmapState.getBitmap() == null)
			return;
		RectF shift;
		if (this.bitmapState.getBitmap() == null)
		{
			shift = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		}
		else
		{
			final RectF displayRect = this.getDisplayRect();
			final float height = displayRect.height();
			final float width = displayRect.width();
			float shiftY = 0.0f;
			float shiftX = 0.0f;
			final int frameHeight = this.getHeight();
			if (height < frameHeight)
			{
				// For example, an image 600 high with its top at 100 in a 1000-high view shifts by
				// (1000 - 600) / 2 - 100 = 100.
				shiftY = (frameHeight - height) / 2.0f - displayRect.top;
			}
			else if (displayRect.top > 0.0f)
			{
				shiftY = -displayRect.top;
			}
			else if (displayRect.bottom < frameHeight)
			{
				shiftY = this.getHeight() - displayRect.bottom;
			}
			final int frameWidth = this.getWidth();
			if (width < frameWidth)
			{
				shiftX = (frameWidth - width) / 2.0f - displayRect.left;
			}
			else if (displayRect.left > 0.0f)
			{
				shiftX = -displayRect.left;
			}
			else if (displayRect.right < frameWidth)
			{
				shiftX = frameWidth - displayRect.right;
			}
			shift = new RectF(shiftX, shiftY, 0.0f, 0.0f);
		}
		final float left = shift.left;
		// The translation is skipped when both shifts are zero.
		if (shift.top != 0.0f)
		{
			this.translateBy(left, shift.top);
		}
		else if (left != 0.0f)
		{
			this.translateBy(left, 0.0f);
		}
	}

	private void translateBy(final float dx, final float dy)
	{
		this.suppMatrix.postTranslate(dx, dy);
		this.setImageMatrix(this.computeImageMatrix());
	}

	public final void resetZoom()
	{
		// Zooms back to 1.0 about the view centre over 50 ms.
		this.animateZoom(1.0f, this.getWidth() / 2.0f, this.getHeight() / 2.0f, 50.0f);
	}

	protected final void zoomTo(float scale, final float focusX, final float focusY)
	{
		// Only the upper bound is enforced here; callers clamp the lower bound to 0.5.
		if (scale > this.maxScale)
			scale = this.maxScale;
		final float ratio = scale / this.getCurrentScale();
		// The ratio takes the current zoom to the target: from 2 to 3 scales by 1.5 about the
		// focus point.
		this.suppMatrix.postScale(ratio, ratio, focusX, focusY);
		this.setImageMatrix(this.computeImageMatrix());
		this.onZoomChanged(this.getCurrentScale());
		this.centerImage();
	}

	protected void onZoomChanged(final float scale)
	{
	}

	public final void scrollBy(final float dx, final float dy)
	{
		this.scrollWithinBounds(dx, dy);
	}

	protected final void scrollWithinBounds(final float dx, final float dy)
	{
		try
		{
			final RectF displayRect = this.getDisplayRect();
			final RectF rectF = new RectF(dx, dy, 0.0f, 0.0f);
			final float width = this.getWidth();
			final float height = this.getHeight();
			// A direction in which the image fits inside the view gets no movement. Otherwise the
			// move is clamped so the image edge stops at the view edge. With top at -50 and dy 80,
			// dy becomes 50 and the top lands at 0. Values are truncated to whole pixels.
			if (displayRect.top >= 0.0f && displayRect.bottom <= height)
				rectF.top = 0.0f;
			if (displayRect.left >= 0.0f && displayRect.right <= width)
				rectF.left = 0.0f;
			if (displayRect.top + rectF.top >= 0.0f && displayRect.bottom > height)
				rectF.top = (int)(-displayRect.top);
			if (displayRect.bottom + rectF.top <= height && displayRect.top < 0.0f)
				rectF.top = (int)(height - displayRect.bottom);
			if (displayRect.left + rectF.left >= 0.0f)
				rectF.left = (int)(-displayRect.left);
			if (displayRect.right + rectF.left <= width)
				rectF.left = (int)(width - displayRect.right);
			// With no bitmap, getDisplayRect returns null and the resulting exception is caught
			// and printed below.
			this.translateBy(rectF.left, rectF.top);
			this.centerImage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void fling(final float flingVelocityX, final float flingVelocityY)
	{
		ImageViewTouchBase.flingVelocityX = flingVelocityX;
		ImageViewTouchBase.flingVelocityY = flingVelocityY;
		// The pending step is removed before posting, so only one chain of scroll steps runs.
		this.handler.removeCallbacks(this.scrollRunnable);
		this.handler.post(this.scrollRunnable);
	}

	protected final void animateZoom(final float scale, final float centerX, final float centerY, final float durationMs)
	{
		final long currentTimeMillis = System.currentTimeMillis();
		// The step is the scale change per millisecond: from 1 to 3 over 200 ms gives 0.01. The
		// first frame runs when the handler gets to it.
		this.handler.post(new ZoomAnimationRunnable(this, durationMs, currentTimeMillis, this.getCurrentScale(), (scale - this.getCurrentScale()) / durationMs, centerX, centerY));
	}

	protected void onDraw(final Canvas canvas)
	{
		try
		{
			// Any exception thrown while drawing is swallowed.
			super.onDraw(canvas);
		}
		catch (Exception ex)
		{
		}
	}

}
