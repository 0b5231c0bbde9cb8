/*
 * Callbacks for region selection on a compWebView. They report an error code, a selected region's
 * DOM path and geometry, and when selection mode is switched on or off.
 */
package com.prirevo.browser.comp;

public abstract interface SelectRegionListener
{
	public abstract void onError(final int errorCode);

	public abstract void onSelectRegion(final compWebView view, final String domPath, final int width, final int height, final int x, final int y, final int screenWidth);

	public abstract void onEnableSelectingChanged(final compWebView view, final boolean enabled);
}
