/*
 * Receives region-selection callbacks from a compWebView on behalf of actAppClipHelper. Choosing a
 * region only sets the owner's regionSelected flag. Every change of the selecting mode posts
 * message 3 to the owner's handler after 100 ms. Error codes are ignored.
 */
package com.prirevo.clip;

import com.prirevo.framework.Logger;
import com.prirevo.browser.comp.SelectRegionListener;
import com.prirevo.browser.comp.compWebView;

final class AppClipSelectionListener implements SelectRegionListener {
    final actAppClipHelper owner;

    AppClipSelectionListener(actAppClipHelper actAppClipHelper) {
        this.owner = actAppClipHelper;
    }

    @Override
    public final void onError(int errorCode) {
    }

    @Override
    public final void onSelectRegion(compWebView compWebView, String s, int regionWidth, int regionHeight, int regionX, int regionY, int screenWidth) {
        StringBuilder sb= new StringBuilder();
        sb.append("onSelectRegionResponse - ");
        sb.append("width=");
        sb.append(regionWidth);
        sb.append(" height=");
        sb.append(regionHeight);
        sb.append(" x=");
        sb.append(regionX);
        sb.append(" y=");
        sb.append(regionY);
        sb.append(" screenWidth=");
        sb.append(screenWidth);
        Logger.reset();
        // Only the flag is kept; the region's size, position and selector are not stored on the
        // owner. ImageSaveTask clears this flag after each save attempt.
        this.owner.regionSelected = true;
    }

    @Override
    public final void onEnableSelectingChanged(compWebView compWebView, boolean selectingEnabled) {
        // This is posted whether selecting was turned on or off; selectingEnabled is not passed
        // on.
        this.owner.handler.sendEmptyMessageDelayed(3, 100);
    }
}
