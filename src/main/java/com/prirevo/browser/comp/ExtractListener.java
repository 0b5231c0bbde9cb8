/*
 * Callback that receives an extracted region's DOM path, content, size, position and screen width.
 */
package com.prirevo.browser.comp;

public interface ExtractListener
{
	void onExtracted(final String domPath, final String content, final int width, final int height, final int x, final int y, final int screenWidth);
}
