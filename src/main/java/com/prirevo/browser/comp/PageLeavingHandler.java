/*
 * Hook that maps page-leaving JSON to the string returned to the script.
 */
package com.prirevo.browser.comp;

public abstract interface PageLeavingHandler
{
	public abstract String rewrite(final String json);
}
