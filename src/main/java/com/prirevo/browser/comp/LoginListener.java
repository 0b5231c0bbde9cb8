/*
 * Callback told whether a login succeeded.
 */
package com.prirevo.browser.comp;

public abstract interface LoginListener
{
	public abstract void onLoginResult(final boolean success);
}
