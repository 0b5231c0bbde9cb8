/*
 * Shows a loaded result in an ImageView and reports to an optional callback. On success the bitmap
 * is set through PicassoDrawable, which takes the fade and indicator settings. On error the error
 * resource is shown, or else the error drawable if one is set. The target is read with get(), and
 * when that returns null nothing is shown and the callback is not called. Cancelling drops the
 * callback, so it is not called after that.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewAction extends Action<ImageView> {
    Callback callback;

    ImageViewAction(Picasso picasso, ImageView target, Request data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, Callback callback, boolean noFade) {
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.callback = callback;
    }

    @Override // com.squareup.picasso.Action
    public final void complete(Bitmap result, Picasso.LoadedFrom from) {
        // A null bitmap is a programming error and is raised as an AssertionError that includes
        // this action's description.
        if (result == null) {
            throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));
        }
        ImageView target = this.target.get();
        if (target != null) {
            PicassoDrawable.setBitmap(target, this.picasso.context, result, from, this.noFade, this.picasso.indicatorsEnabled);
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }
    }

    @Override // com.squareup.picasso.Action
    public final void error() {
        ImageView target = this.target.get();
        if (target != null) {
            // An errorResId of 0 means none, so a resource takes priority over a drawable when
            // both are set.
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

    @Override // com.squareup.picasso.Action
    final void cancel() {
        super.cancel();
        if (this.callback != null) {
            this.callback = null;
        }
    }
}
