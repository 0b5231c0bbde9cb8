package com.prirevo.clip;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every callback is empty, so attaching this watcher has no effect on typing.
 */
final class UrlTypingWatcher implements TextWatcher {
	final actUrlTyping actUrlTyping;

	UrlTypingWatcher(actUrlTyping paramUrlTyping) { actUrlTyping = paramUrlTyping; }
	public final void afterTextChanged(Editable arg1) {}
	public final void beforeTextChanged(CharSequence arg1, int arg2,
			int arg3, int arg4) {}
	public final void onTextChanged(CharSequence arg1, int arg2, int arg3,
			int arg4) {}
}
