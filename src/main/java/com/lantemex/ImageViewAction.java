package com.lantemex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads into an ImageView held by this.target. get() may return null once the view is gone, so
 * every path checks it first.
 */
final class ImageViewAction extends Action {
    Callback callback;

    ImageViewAction(ImageLoader loader, ImageView target, Request data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, Callback callback, boolean noFade) {
        super(loader, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.callback = callback;
    }

    @Override // com.lantemex.Action
    public final void complete(Bitmap result, LoadedFrom from) {
        // A null bitmap here is a programming error, not a load failure; failures go through
        // error().
        if (result == null) {
            throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));
        }
        ImageView target = (ImageView) this.target.get();
        if (target != null) {
            ImageUtils.set(target, this.loader.context, result, from, this.noFade, this.loader.debugging);
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }
    }

    @Override // com.lantemex.Action
    public final void error() {
        ImageView target = (ImageView) this.target.get();
        if (target != null) {
            // A non-zero resource id wins over errorDrawable. With neither set, the view keeps its
            // current image.
            if (this.errorResId != 0) {
                target.setImageResource(this.errorResId);
            } else if (this.errorDrawable != null) {
                target.setImageDrawable(this.errorDrawable);
            }
            if (this.callback != null) {
                this.callback.onError();
            }
        }
    }

    @Override // com.lantemex.Action
    final void cancel() {
        super.cancel();
        // Dropping the callback on cancel stops it from being held or invoked afterwards.
        if (this.callback != null) {
            this.callback = null;
        }
    }
}
