package com.lantemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its view.
 */
final class ImageUtils {
	static void set(ImageView target, Context context, Bitmap bitmap, LoadedFrom from, boolean noFade, boolean debugging) {
		target.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}
}
