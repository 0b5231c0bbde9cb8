/*
 * Marker implementation that only stores a reference to the owning helper activity.
 */
package com.prirevo.clip;

import com.prirevo.browser.comp.Marker;

final class ClipHelperMarker implements Marker {
	final actWidgetClipHelper actWidgetClipHelper;
	
	ClipHelperMarker(actWidgetClipHelper helper) { this.actWidgetClipHelper = helper; }
}
