/*
 * Copies WebView load progress into actBrowser's loadingBar and, once a page is far enough along,
 * marks it loaded and schedules the owner's refreshTask. The bar appears while progress is below
 * 100 and is hidden at 100.
 */
package com.prirevo.clip;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
    final actBrowser owner;

    BrowserChromeClient(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100 && this.owner.loadingBar.getVisibility() == View.GONE) {
            this.owner.loadingBar.setVisibility(View.VISIBLE);
        }
        this.owner.loadingBar.setProgress(newProgress);
        if (newProgress == 100) {
            this.owner.loadingBar.setVisibility(View.GONE);
        }

        // From 75 percent onward, with no load error and either a license or limitedMode off, the
        // page is marked loaded. For example, at 75 percent on a licensed copy this branch runs.
        if (newProgress >= 75 && !this.owner.loadError && (actBase.isLicensed || !this.owner.limitedMode)) {
            // Only while pageLoaded is false, so later calls at 80 or 100 percent do not post
            // refreshTask a second time after its 3000 ms delay.
            if(!this.owner.pageLoaded) {
                actBrowser.markPageLoaded(this.owner);
                this.owner.uiHandler.postDelayed(this.owner.refreshTask, 3000);
            }
        }
    }
}
