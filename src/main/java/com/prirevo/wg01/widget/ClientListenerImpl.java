/*
 * Keeps a reference to the owning updater and adds no behaviour of its own.
 */
package com.prirevo.wg01.widget;

import com.prirevo.browser.comp.Marker;

final class ClientListenerImpl implements  Marker {
	final AppWidgetUpdater owner;
	
	ClientListenerImpl(AppWidgetUpdater owner) {
		this.owner = owner;
	}
}
