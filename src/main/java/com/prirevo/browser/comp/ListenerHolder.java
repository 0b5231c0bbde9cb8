/*
 * Holds one SelectionListener reference; setting a listener replaces any earlier one, and it may
 * be null.
 */
package com.prirevo.browser.comp;

public final class ListenerHolder {

	SelectionListener listener;
	
	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	public final SelectionListener getListener() {
		return listener;
	}
}
