/*
 * When run, marks the owner's page as loaded, stops any load in progress, then injects readability
 * into the webView using the path and screen width saved in widgetConfig.
 */
package com.prirevo.clip;

final class BrowserReloadRunnable implements Runnable {
    final actBrowser owner;

    BrowserReloadRunnable(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    public final void run() {
        actBrowser.markPageLoaded(this.owner);
        this.owner.webView.stopLoading();
        int savedScreenWidth = this.owner.widgetConfig.getSavedScreenWidth();
        String savedPath = this.owner.widgetConfig.getSavedPath();
        this.owner.webView.injectReadability(savedPath, savedScreenWidth, true);
    }
}
