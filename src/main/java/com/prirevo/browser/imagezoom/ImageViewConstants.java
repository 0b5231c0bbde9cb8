package com.prirevo.browser.imagezoom;

/**
 * Reasons for an image matrix change in ImageViewTouchBase.
 */
interface ImageViewConstants {
	int LAYOUT = 0;
	int SET_BITMAP = 1;
	int TRANSLATE = 2;
	int ZOOM = 3;
}
