/*
 * Declares a single no-argument callback, fired by the address bar when its URL text is clicked.
 */
package com.prirevo.browser.comp;

public interface UrlClickListener {

	public void onUrlClick();
}
