/*
 * Passes region selections from a compWebView into actWidgetClipHelper and stores the selector,
 * size, position and screen width on the owner. The page title is then saved on the UI thread.
 * Error codes -1, 0 and 1 each show a message. Turning selecting on while a selector is stored
 * selects the first matching element again.
 */
package com.prirevo.clip;

import com.prirevo.browser.comp.SelectRegionListener;
import com.prirevo.browser.comp.compWebView;

final class WidgetWebViewListener implements SelectRegionListener {
    final actWidgetClipHelper owner;

    WidgetWebViewListener(actWidgetClipHelper actWidgetClipHelper) {
        this.owner = actWidgetClipHelper;
    }

    @Override
    public final void onError(int message) {
        switch (message) {
            case -1 :
                actBase.showMessageRes(R.string.jv_error_unknown);
                break;
            case 0 :
                actBase.showMessageRes(R.string.jv_error_no_element_found);
                break;
            case 1 :
                actBase.showMessageRes(R.string.jv_error_no_selected_region);
                break;
            // Any other error code is ignored and shows no message.
            default :
                return;
        }
    }

    @Override
    public final void onSelectRegion(compWebView view, String cssSelector, int regionWidth, int regionHeight, int regionX, int regionY, int screenWidth) {
        // ClipWidgetHandler reads these fields, and it captures only when regionWidth and
        // regionHeight are above zero.
        this.owner.cssSelector = cssSelector;
        this.owner.screenWidth = screenWidth;
        this.owner.regionWidth = regionWidth;
        this.owner.regionHeight = regionHeight;
        this.owner.regionX = regionX;
        this.owner.regionY = regionY;

        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise.
        this.owner.runOnUiThread(new WidgetTitleUpdater(this, view));
    }

    @Override
    public final void onEnableSelectingChanged(compWebView view, boolean enabled) {
        // An empty stored selector skips reselecting, and turning selecting off never reselects.
        if (this.owner.cssSelector.length() > 0 && enabled) {
            this.owner.runOnUiThread(new WidgetPageLoader(this, view));
        }
    }
}
