/*
 * When run, asks the compWebView to select the first element that matches the owner's cssSelector.
 * The selector is read at run time, not when the runnable is built.
 */
package com.prirevo.clip;

import com.prirevo.browser.comp.compWebView;

final class WidgetPageLoader implements Runnable {
    final WidgetWebViewListener listener;
    final compWebView view;

    WidgetPageLoader(WidgetWebViewListener widgetWebViewListener, compWebView compWebView) {
        this.listener = widgetWebViewListener;
        this.view = compWebView;
    }

    public final void run() {
        this.view.selectFirstElementByPath(this.listener.owner.cssSelector);
    }
}
