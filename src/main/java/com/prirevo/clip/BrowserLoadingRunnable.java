/*
 * When run, turns off region selecting on the owner's webView.
 */
package com.prirevo.clip;

final class BrowserLoadingRunnable implements java.lang.Runnable {
    final actBrowser owner;

    BrowserLoadingRunnable(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    public final void run() {
        this.owner.webView.setSelectingEnabled(false);
    }
}
