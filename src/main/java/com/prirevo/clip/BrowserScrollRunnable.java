/*
 * Scrolls the owner's webView to a snap position scaled to the current zoom, adds a vertical
 * offset for the widget slice, and then makes the view visible. Both fromX and fromY at zero
 * select the position saved in widgetConfig. Otherwise toX and toY are used.
 */
package com.prirevo.clip;

import android.view.View;

import com.prirevo.wg01.prefs.AppUtils;

final class BrowserScrollRunnable implements Runnable {
    final actBrowser browser;
    final int fromX;
    final int fromY;
    final int toX;
    final int toY;

    BrowserScrollRunnable(actBrowser actBrowser, int fromX, int fromY, int toX, int toY) {
        this.browser = actBrowser;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    public final void run() {
        float scale = this.browser.webView.getScale();
        int contentHeight = this.browser.webView.getContentHeight();
        // The offset is the ratio of the current scale to the saved zoom, multiplied by
        // (intentWidgetId - 1) slice heights. For example, scale 2, saved ratio 1, id 3 and a
        // slice of 100 px give 2 * 200 = 400.
        float savedZoomRatio = (scale / this.browser.widgetConfig.getSavedZoomRatio())
                * ((this.browser.intentWidgetId - 1) * this.browser.getResources().getDimension(R.dimen.snap_slice_height));

        // On SDK levels above 18 the offset is also divided by the display density, so 400 at
        // density 2 becomes 200.
        if (AppUtils.sdkVersion > 18) {
            savedZoomRatio /= this.browser.webView.getResources().getDisplayMetrics().density;
        }

        int[] savedSnapPosition;
        if (this.fromX == 0 && this.fromY == 0) {
            savedSnapPosition = this.browser.widgetConfig.getSavedSnapPosition();
        } else {
            savedSnapPosition = new int[]{
                this.toX, this.toY
            };
        }

        // An intentWidgetId below 1 makes the offset negative; it is clamped to 0 here.
        if (savedZoomRatio < 0.0f) {
            savedZoomRatio = 0.0f;
        }

        // Example: a saved position of [10, 50] at scale 2 with an offset of 200 becomes x = 20
        // and y = 200 + 100 = 300. Only y is limited below.
        savedSnapPosition[0] = (int) (((float)savedSnapPosition[0]) * scale);
        savedSnapPosition[1] = (int) (savedZoomRatio + (((float)savedSnapPosition[1]) * scale));

        // Keep the scroll position within the scaled content height
        int zoomHeight = (int) ((((float) contentHeight) * scale) - ((float)browser.webView.getHeight()));
        // With content height 1000, scale 2 and view height 800, the limit is 1200, so y = 300
        // stays. Content shorter than the view gives a negative limit and therefore a negative y.
        if (savedSnapPosition[1] > zoomHeight) {
            savedSnapPosition[1] = zoomHeight;
        }
        this.browser.webView.scrollTo(savedSnapPosition[0], savedSnapPosition[1]);

        this.browser.webView.setVisibility(View.VISIBLE);
    }
}
