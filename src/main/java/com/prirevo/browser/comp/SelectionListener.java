/*
 * Declares one callback that reports a selection change, with a flag saying whether the selection
 * is empty.
 */
package com.prirevo.browser.comp;

public interface SelectionListener {

	void onSelectionChanged(boolean isEmpty);
}
