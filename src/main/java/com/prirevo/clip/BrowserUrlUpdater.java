/*
 * When run, passes the path saved in the owner's widgetConfig to the webView's extractByPath.
 */
package com.prirevo.clip;

final class BrowserUrlUpdater implements Runnable {
    final actBrowser owner;

    BrowserUrlUpdater(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    public final void run() {
        String savedPath = this.owner.widgetConfig.getSavedPath();
        this.owner.webView.extractByPath(savedPath);
    }
}
