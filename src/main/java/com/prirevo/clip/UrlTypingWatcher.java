/*
 * TextWatcher that holds an actUrlTyping reference; all three callbacks are empty, so text changes
 * produce no action through it.
 */
package com.prirevo.clip;

import android.text.Editable;
import android.text.TextWatcher;

final class UrlTypingWatcher implements TextWatcher {
	final actUrlTyping actUrlTyping;

	UrlTypingWatcher(actUrlTyping urlTyping) { actUrlTyping = urlTyping; }
	public final void afterTextChanged(Editable s) {}
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {}
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {}
}
