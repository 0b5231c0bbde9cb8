/*
 * Runnable that JsInterface.onLoginDone posts to the view's handler; it passes the login result to
 * the view's lifecycleListener.
 */
package com.prirevo.browser.comp;

final class LoginDoneTask implements Runnable
{
	final JsInterface jsInterface;
	final boolean success;

	LoginDoneTask(final JsInterface jsInterface, final boolean success)
	{
		this.jsInterface = jsInterface;
		this.success = success;
	}

	public final void run()
	{
		this.jsInterface.webView.lifecycleListener.onLoginResult(this.success);
	}
}
