package com.prirevo.browser.comp;

/**
 * Receives two strings followed by five integer values from an extraction.
 */
public interface ExtractListener
{
	void onExtracted(final String p0, final String p1, final int p2, final int p3, final int p4, final int p5, final int p6);
}
