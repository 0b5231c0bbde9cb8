package com.lantemex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * A request bound to its target. The target is held weakly, so a view that is gone is not kept.
 */
abstract class Action {
	final ImageLoader loader;
	final WeakReference<Object> target;
	final Request data;
	final int errorResId;
	final Drawable errorDrawable;
	final Object tag;
	final boolean noFade;
	boolean cancelled = false;

	Action(ImageLoader loader, Object target, Request data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
		this.loader = loader;
		this.target = new WeakReference<Object>(target);
		this.data = data;
		this.errorResId = errorResId;
		this.errorDrawable = errorDrawable;
		this.tag = tag;
		this.noFade = noFade;
	}

	abstract void complete(Bitmap result, LoadedFrom from);

	abstract void error();

	void cancel() {
		cancelled = true;
	}
}
