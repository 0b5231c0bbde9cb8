package com.prirevo.clip;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
    final actBrowser owner;

    BrowserWebViewClient(actBrowser actBrowser) {
        this.owner = actBrowser;
    }

    public final void onPageFinished(WebView view, String url) {
        // On a load error, or in limited mode without a license, the page is shown scrolled to the
        // top and no refresh is scheduled.
        if(this.owner.loadError || (this.owner.limitedMode && !actBase.isLicensed)){
            view.scrollTo(0, 0);
            new BrowserShowRunnable(this.owner).run();
        }
        else {
            // Removing first leaves one pending refresh, due 500 ms after the most recent finished
            // page.
            this.owner.uiHandler.removeCallbacks(this.owner.refreshTask);
            this.owner.uiHandler.postDelayed(this.owner.refreshTask, 500);
        }
        super.onPageFinished(view, url);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens outside this web view. Returning true stops the web view from loading
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.owner.startActivity(intent);
        } catch (Exception e) {
            // Starting the activity can throw, for example when no app handles the URL. The
            // message is shown as a toast.
            actBase.showToast(e.getMessage());
        }
        return true;
    }
}
