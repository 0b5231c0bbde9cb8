/*
 * Adds touch handling to ImageViewTouchBase. Each event goes to a ScaleGestureDetector for pinch
 * zoom, and to a GestureDetector for double tap, scroll and fling when no pinch is active.
 * currentScale is the zoom that the listeners base their next step on. zoomDirection and zoomStep
 * decide whether the next double tap zooms in or returns to 1.0.
 */
package com.prirevo.browser.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase
{
	protected GestureListener gestureListener;
	protected ScaleListener scaleListener;
	protected GestureDetector gestureDetector;
	protected ScaleGestureDetector scaleDetector;
	protected int touchSlop;
	protected float density;
	protected float currentScale;
	protected int zoomDirection;
	protected float zoomStep;

	public ImageViewTouch(final Context context, final AttributeSet set)
	{
		super(context, set);
	}

	/**
	 * The base constructor calls this before this class's constructor body runs, so these fields
	 * must not be given field initialisers, which would overwrite the values set here.
	 */
	protected final void init()
	{
		super.init();
		this.density = this.getResources().getDisplayMetrics().density;
		this.touchSlop = ViewConfiguration.getTouchSlop();
		this.gestureListener = new GestureListener(this);
		this.scaleListener = new ScaleListener(this);
		this.scaleDetector = new ScaleGestureDetector(this.getContext(), this.scaleListener);
		this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener, null, true);
		this.currentScale = 1.0f;
		this.zoomDirection = 1;
	}

	public final void setDisplayBitmap(final DisplayBitmap displayBitmap, final boolean reset)
	{
		super.setDisplayBitmap(displayBitmap, reset);
		// A zoomStep of a quarter of maxScale means a maxScale of 8 gives a step of 2. When the
		// base call defers, the later layout pass calls this override again, so zoomStep is
		// recomputed then.
		this.zoomStep = this.getMaxScale() / 4.0f;
	}

	public boolean onTouchEvent(final MotionEvent motionEvent)
	{
		this.scaleDetector.onTouchEvent(motionEvent);
		if (!this.scaleDetector.isInProgress())
			this.gestureDetector.onTouchEvent(motionEvent);
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_UP:
			// On finger lift, an image zoomed below its fitted size animates back to 1.0.
			if (this.getCurrentScale() < 1.0f)
				this.resetZoom();
			break;
		default:
			break;
		}
		// Every event is consumed so that later events of the gesture keep arriving.
		return true;
	}

	protected final void onZoomChanged(final float scale)
	{
		super.onZoomChanged(scale);
		// During a pinch ScaleListener sets currentScale itself after zooming.
		if (!this.scaleDetector.isInProgress())
			this.currentScale = scale;
	}

	// Alternates between zooming in by one step and returning to scale 1.0.
	protected final float getDoubleTapScale(final float scale, final float max)
	{
		float next;
		if (this.zoomDirection == 1)
		{
			// With step 2 and max 8, scale 1 passes the test (1 + 4 <= 8) and goes to 3. Scale 5
			// fails it and jumps to 8. In both cases the next tap returns to 1.0.
			if (scale + 2.0f * this.zoomStep <= max)
			{
				next = scale + this.zoomStep;
				this.zoomDirection = -1;
			}
			else
			{
				next = max;
				this.zoomDirection = -1;
			}
		}
		else
		{
			next = 1.0f;
			this.zoomDirection = 1;
		}
		return next;
	}

}
