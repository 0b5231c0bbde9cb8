/*
 * Declares a callback that takes a URL string and a boolean query about back navigation.
 */
package com.prirevo.browser.comp;

public interface NavigationListener {

	void navigateTo(String url);
	
	boolean canGoBack();
}
