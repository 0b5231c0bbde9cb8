/*
 * Shows a short toast with the given message through one shared actBase.toast. The first run
 * creates that toast with actBase.instance as its context; later runs change its text and show it
 * again.
 */
package com.prirevo.clip;

import android.widget.Toast;

final class ToastShowRunnable implements Runnable {
    final String message;

    ToastShowRunnable(String message) {
        this.message = message;
    }

    public final void run() {
        // Toast.makeText needs a thread with a Looper, so this runnable is meant for the main
        // thread.
        if (actBase.toast == null) {
            actBase.toast = Toast.makeText(actBase.instance, this.message, Toast.LENGTH_SHORT);
        } else {
            actBase.toast.setText(this.message);
        }
        actBase.toast.show();
    }
}
