package com.prirevo.browser.comp;

/**
 * Receives error codes, region selections and selection-mode changes for a view.
 */
public abstract interface SelectRegionListener
{
	public abstract void onError(final int p0);

	public abstract void onSelectRegion(final compWebView p0, final String p1, final int p2, final int p3, final int p4, final int p5, final int p6);

	public abstract void onEnableSelectingChanged(final compWebView p0, final boolean p1);
}
