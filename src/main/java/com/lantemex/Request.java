package com.lantemex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import java.io.File;

/**
 * One image request: the file, the size to decode it to, whether to centre-crop, and its tag.
 */
public final class Request {
	final ImageLoader loader;
	final File file;
	int targetWidth = 0;
	int targetHeight = 0;
	boolean centerCrop = false;
	Object tag = null;

	Request(ImageLoader loader, File file) {
		this.loader = loader;
		this.file = file;
	}

	/** decodes to width x height **/
	public Request a(int width, int height) {
		this.targetWidth = width;
		this.targetHeight = height;
		return this;
	}

	/** crops the middle of the image to the asked aspect ratio **/
	public Request b() {
		this.centerCrop = true;
		return this;
	}

	/** tags the request, for pausing and resuming **/
	public Request a(Object tag) {
		this.tag = tag;
		return this;
	}

	/** loads into the view **/
	public void a(ImageView target) {
		loader.enqueue(new ImageViewAction(loader, target, this, 0, 0, 0, null, file.getPath(), tag, null, false));
	}

	/** the decoded bitmap, or null when the file cannot be decoded **/
	Bitmap decode() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (targetWidth > 0 && targetHeight > 0
				&& options.outWidth / (options.inSampleSize * 2) >= targetWidth
				&& options.outHeight / (options.inSampleSize * 2) >= targetHeight) {
			options.inSampleSize *= 2;
		}
		Bitmap source = BitmapFactory.decodeFile(file.getPath(), options);
		if (source == null || targetWidth <= 0 || targetHeight <= 0) {
			return source;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		Rect src = new Rect(0, 0, width, height);
		if (centerCrop) {
			if ((long) width * targetHeight > (long) height * targetWidth) {
				int cropWidth = (int) ((long) height * targetWidth / targetHeight);
				src.left = (width - cropWidth) / 2;
				src.right = src.left + cropWidth;
			} else {
				int cropHeight = (int) ((long) width * targetHeight / targetWidth);
				src.top = (height - cropHeight) / 2;
				src.bottom = src.top + cropHeight;
			}
		}
		Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(source, src, new Rect(0, 0, targetWidth, targetHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		source.recycle();
		return result;
	}
}
