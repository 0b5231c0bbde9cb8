/*
 * Intercepts the back key in the address bar's edit field. On key-down, when a navigation listener
 * is set, its canGoBack() result decides whether the event is consumed. Otherwise the key passes
 * on unhandled.
 */
package com.prirevo.browser.comp;

import android.view.KeyEvent;
import android.view.View;

final class AddressBarKeyListener implements View.OnKeyListener {
	final compBrowserAddressBar addressBar;

	AddressBarKeyListener(compBrowserAddressBar compBrowserAddressBar) {
		addressBar = compBrowserAddressBar;
	}

	@Override
	public final boolean onKey(View v, int code, KeyEvent event) {
		if (code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && addressBar.navigationListener != null) {
			return addressBar.navigationListener.canGoBack();
		}
		return false;
	}
}
