/*
 * When run, copies the web view's current title into the owner's selectedTitle and saves it
 * through widgetState. WidgetWebViewListener posts it with runOnUiThread.
 */
package com.prirevo.clip;

import com.prirevo.browser.comp.compWebView;

final class WidgetTitleUpdater implements Runnable {
    final WidgetWebViewListener listener;
    final compWebView view;

    WidgetTitleUpdater(WidgetWebViewListener widgetWebViewListener, compWebView compWebView) {
        this.listener = widgetWebViewListener;
        this.view = compWebView;
    }

    public final void run() {
        this.listener.owner.selectedTitle = this.view.getTitle();
        this.listener.owner.widgetState.setSaveTitle(this.view.getTitle());
    }
}
