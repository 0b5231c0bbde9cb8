/*
 * Holds a bitmap with a rotation angle and caches the size of its bounding box after rotation
 * about its centre. ImageViewTouchBase fits the image to the view using those rotated sizes. It
 * draws the image with getRotationMatrix, which turns the bitmap and shifts it so the rotated box
 * starts at the origin.
 */
package com.prirevo.browser.imagezoom;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class DisplayBitmap
{
	private int rotation;
	private Bitmap bitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private int rotatedWidth;
	private int rotatedHeight;

	public DisplayBitmap(final Bitmap bitmap, final int rotation)
	{
		// The constructor reduces the angle modulo 360, setRotation stores it as given, and
		// getRotation reduces it on read. Java's % keeps the sign, so -90 stays -90.
		this.rotation = rotation % 360;
		this.setBitmap(bitmap);
	}

	public final void setRotation(final int rotation)
	{
		this.rotation = rotation;
		this.computeDimensions();
	}

	public final int getRotation()
	{
		return this.rotation % 360;
	}

	public final Bitmap getBitmap()
	{
		return this.bitmap;
	}

	public final void setBitmap(final Bitmap bitmap)
	{
		this.bitmap = bitmap;
		// A null bitmap leaves the previous sizes in place.
		if (this.bitmap != null)
		{
			this.bitmapWidth = bitmap.getWidth();
			this.bitmapHeight = bitmap.getHeight();
			this.computeDimensions();
		}
	}

	private void computeDimensions()
	{
		final Matrix matrix = new Matrix();
		final int halfWidth = this.bitmapWidth / 2;
		final int halfHeight = this.bitmapHeight / 2;
		matrix.preTranslate(-halfWidth, -halfHeight);
		matrix.postRotate(this.rotation);
		matrix.postTranslate(halfWidth, halfWidth);
		final RectF rectF = new RectF(0.0f, 0.0f, this.bitmapWidth, this.bitmapHeight);
		matrix.mapRect(rectF);
		// Only the mapped box's size is kept, so translation does not affect it. A 200x100 bitmap
		// at 90 degrees gives 100x200.
		this.rotatedWidth = (int)rectF.width();
		this.rotatedHeight = (int)rectF.height();
	}

	public final Matrix getRotationMatrix()
	{
		final Matrix matrix = new Matrix();
		// With no rotation the identity matrix is returned.
		if (this.rotation != 0)
		{
			final int halfWidth = this.bitmapWidth / 2;
			final int halfHeight = this.bitmapHeight / 2;
			matrix.preTranslate(-halfWidth, -halfHeight);
			matrix.postRotate(this.rotation);
			// For 200x100 at 90: the shift to (-100,-50) and the rotation give a box from -50..50
			// by -100..100. Adding (50,100) moves it to 0..100 by 0..200.
			matrix.postTranslate(this.rotatedWidth / 2, this.rotatedHeight / 2);
		}
		return matrix;
	}

	public final int getRotatedHeight()
	{
		return this.rotatedHeight;
	}

	public final int getRotatedWidth()
	{
		return this.rotatedWidth;
	}
}
