/*
 * When run, makes the owner's webView visible.
 */
package com.prirevo.clip;

import android.view.View;

final class BrowserShowRunnable implements Runnable {
    final actBrowser owner;

    BrowserShowRunnable(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    public final void run() {
        this.owner.webView.setVisibility(View.VISIBLE);
    }
}
