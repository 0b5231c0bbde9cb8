/*
 * Predicate deciding whether a given URL should be handled.
 */
package com.prirevo.browser.comp;

public interface UrlCheckListener
{
	boolean shouldHandle(final String url);
}
