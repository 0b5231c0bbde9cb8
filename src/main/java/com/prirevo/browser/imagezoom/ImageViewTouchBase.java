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

/**
 * The drawn matrix is baseMatrix (fit to view) followed by suppMatrix (user zoom and pan). Scale
 * 1.0 in suppMatrix means fitted.
 */
public class ImageViewTouchBase extends ImageView
{
	private ScrollRunnable scrollRunnable;
	protected Matrix baseMatrix;
	protected Matrix suppMatrix;
	protected Handler handler;
	protected float maxScale;
	protected final float maxZoomFactor = 2.0f;
	protected Runnable pendingRunnable;
	protected final Matrix displayMatrix;
	protected final float[] matrixValues;
	protected int viewWidth;
	protected int viewHeight;
	protected final DisplayBitmap bitmapState;
	/**
	 * These fields are static, so they are shared by every instance of this view.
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
		// init is overridable and runs during construction, after this class's fields are set.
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
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4)
	{
		super.onLayout(b, n, n2, n3, n4);
		this.viewWidth = n3 - n;
		this.viewHeight = n4 - n2;
		final Runnable pendingRunnable = this.pendingRunnable;
		if (pendingRunnable != null)
		{
			// The field is cleared before running, because the runnable may defer itself again if
			// the width is still zero.
			this.pendingRunnable = null;
			pendingRunnable.run();
		}
		if (this.bitmapState.getBitmap() != null)
		{
			// Refits the base matrix to the new view size. suppMatrix is kept.
			this.computeFitMatrix(this.bitmapState, this.baseMatrix);
			final int reason = ImageViewConstants.LAYOUT;
			this.setImageMatrix(this.computeImageMatrix());
		}
	}

	public final void setBitmapRotated(final Bitmap bitmap, final int n, final boolean b)
	{
		this.setDisplayBitmap(new DisplayBitmap(bitmap, n), b);
	}

	public void setDisplayBitmap(final DisplayBitmap displayBitmap, final boolean b)
	{
		// Before first layout the width is 0, so the request is replayed from onLayout. Only the
		// latest request is kept.
		if (this.getWidth() <= 0)
		{
			this.pendingRunnable = new ImageSetRunnable(this, displayBitmap, b);
			return;
		}
		if (displayBitmap.getBitmap() != null)
		{
			this.computeFitMatrix(displayBitmap, this.baseMatrix);
			this.setBitmapInternal(displayBitmap.getBitmap(), displayBitmap.getRotation());
		}
		else
		{
			this.baseMatrix.reset();
			this.setImageBitmap(null);
		}
		// When true, user zoom and pan are discarded.
		if (b)
			this.suppMatrix.reset();
		final int reason = ImageViewConstants.SET_BITMAP;
		this.setImageMatrix(this.computeImageMatrix());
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
		this.bitmapState.setBitmap(imageBitmap);
		this.bitmapState.setRotation(rotation);
	}

	/**
	 * Returns the shared displayMatrix. Each call overwrites it.
	 */
	private Matrix computeImageMatrix()
	{
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	private void computeFitMatrix(final DisplayBitmap displayBitmap, final Matrix matrix)
	{
		final float n = this.getWidth();
		final float n2 = this.getHeight();
		final float n3 = displayBitmap.getRotatedWidth();
		final float n4 = displayBitmap.getRotatedHeight();
		matrix.reset();
		// The fit scale comes from width alone and is capped at 2. A 500-wide bitmap in a
		// 1080-wide view gets min(2.16, 2) = 2.
		final float min = Math.min(n / n3, 2.0f);
		Math.min(n2 / n4, 2.0f);
		matrix.postConcat(displayBitmap.getRotationMatrix());
		matrix.postScale(min, min);
		// The image is centred only when its scaled height fits the view. Otherwise it stays at
		// the top-left.
		if (n2 > n4 * min)
		{
			matrix.postTranslate((n - n3 * min) / 2.0f, (n2 - n4 * min) / 2.0f);
		}
	}

	/**
	 * Returns the bitmap bounds in view coordinates after both matrices, or null without a bitmap.
	 */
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
			rectF = new RectF(0.0f, 0.0f, this.bitmapState.getBitmap().getWidth(), this.bitmapState.getBitmap().getHeight());
			imageMatrix.mapRect(rectF);
		}
		return rectF;
	}

	public final float getCurrentScale()
	{
		this.suppMatrix.getValues(this.matrixValues);
		// Index 0 is the X scale. suppMatrix only receives scales and translations, so this is the
		// user zoom factor.
		return this.matrixValues[0];
	}

	private void centerImage()
	{
		if (this.bitmapState.getBitmap() == null)
			return;
		RectF n;
		if (this.bitmapState.getBitmap() == null)
		{
			n = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		}
		else
		{
			final RectF displayRect = this.getDisplayRect();
			final float height = displayRect.height();
			final float width = displayRect.width();
			float n2 = 0.0f;
			float n3 = 0.0f;
			final int height2 = this.getHeight();
			// On each axis, an image smaller than the view is centred. A larger one has its near
			// edge pulled in so no gap shows. For example, height 400 in a 1000-tall view with top
			// at 100 shifts by 300 - 100 = 200.
			if (height < height2)
			{
				n2 = (height2 - height) / 2.0f - displayRect.top;
			}
			else if (displayRect.top > 0.0f)
			{
				n2 = -displayRect.top;
			}
			else if (displayRect.bottom < height2)
			{
				n2 = this.getHeight() - displayRect.bottom;
			}
			final int width2 = this.getWidth();
			if (width < width2)
			{
				n3 = (width2 - width) / 2.0f - displayRect.left;
			}
			else if (displayRect.left > 0.0f)
			{
				n3 = -displayRect.left;
			}
			else if (displayRect.right < width2)
			{
				n3 = width2 - displayRect.right;
			}
			n = new RectF(n3, n2, 0.0f, 0.0f);
		}
		final float left = n.left;
		if (n.top != 0.0f)
		{
			this.translateBy(left, n.top);
		}
		else if (left != 0.0f)
		{
			this.translateBy(left, 0.0f);
		}
	}

	private void translateBy(final float n, final float n2)
	{
		this.suppMatrix.postTranslate(n, n2);
		final int reason = ImageViewConstants.TRANSLATE;
		this.setImageMatrix(this.computeImageMatrix());
	}

	public final void resetZoom()
	{
		// Animates to fitted scale around the view centre over 50 ms.
		this.animateZoom(1.0f, this.getWidth() / 2.0f, this.getHeight() / 2.0f, 50.0f);
	}

	protected final void zoomTo(float maxScale, final float n, final float n2)
	{
		// Capped at maxScale. There is no lower bound here.
		if (maxScale > this.maxScale)
			maxScale = this.maxScale;
		// The ratio is applied about the focus point. From 2 to 3, suppMatrix is scaled by 1.5.
		final float n3 = maxScale / this.getCurrentScale();
		this.suppMatrix.postScale(n3, n3, n, n2);
		final int reason = ImageViewConstants.ZOOM;
		this.setImageMatrix(this.computeImageMatrix());
		this.onZoomChanged(this.getCurrentScale());
		// Recentring happens after the listener sees the new scale.
		this.centerImage();
	}

	protected void onZoomChanged(final float n)
	{
	}

	public final void scrollBy(final float n, final float n2)
	{
		this.scrollWithinBounds(n, n2);
	}

	protected final void scrollWithinBounds(final float n, final float n2)
	{
		try
		{
			// Without a bitmap the rect is null, and the resulting exception is caught, so the
			// scroll is dropped.
			final RectF displayRect = this.getDisplayRect();
			final RectF rectF = new RectF(n, n2, 0.0f, 0.0f);
			final float n3 = this.getWidth();
			final float n4 = this.getHeight();
			if (displayRect.top >= 0.0f && displayRect.bottom <= n4)
				rectF.top = 0.0f;
			if (displayRect.left >= 0.0f && displayRect.right <= n3)
				rectF.left = 0.0f;
			// The clamps keep image edges from moving inside the view edges. The casts truncate to
			// whole pixels.
			if (displayRect.top + rectF.top >= 0.0f && displayRect.bottom > n4)
				rectF.top = (int)(0.0f - displayRect.top);
			if (displayRect.bottom + rectF.top <= n4 - 0.0f && displayRect.top < 0.0f)
				rectF.top = (int)(n4 - 0.0f - displayRect.bottom);
			if (displayRect.left + rectF.left >= 0.0f)
				rectF.left = (int)(0.0f - displayRect.left);
			if (displayRect.right + rectF.left <= n3 - 0.0f)
				rectF.left = (int)(n3 - 0.0f - displayRect.right);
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
		// Cancelling first keeps a single scroll loop running.
		this.handler.removeCallbacks(this.scrollRunnable);
		this.handler.post(this.scrollRunnable);
	}

	protected final void animateZoom(final float n, final float n2, final float n3, final float n4)
	{
		final long currentTimeMillis = System.currentTimeMillis();
		// The step is the scale change per millisecond. Going from 1 to 3 over 200 ms gives 0.01
		// per ms.
		this.handler.post(new ZoomAnimationRunnable(this, n4, currentTimeMillis, this.getCurrentScale(), (n - this.getCurrentScale()) / n4, n2, n3));
	}

	protected void onDraw(final Canvas canvas)
	{
		try
		{
			// Exceptions thrown while drawing are swallowed, so the frame is skipped.
			super.onDraw(canvas);
		}
		catch (Exception ex)
		{
		}
	}

}
