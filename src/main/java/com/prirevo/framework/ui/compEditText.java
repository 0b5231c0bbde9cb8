/*
 * EditText that passes a Back key press, caught before the input method handles it, to the
 * listener given to setOnKeyListener.
 */
package com.prirevo.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class compEditText extends EditText {

	OnKeyListener keyListener = null;

	/**
	 * The listener is stored here rather than handed to the base view, so ordinary key events
	 * never reach it.
	 */
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		keyListener = l;
	}

	public boolean onKeyPreIme (int keyCode, KeyEvent event) {

		// With no listener, every key returns false and super is not consulted.
		if(keyListener == null) {
			return false;
		}

		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyListener.onKey(this, keyCode, event);
		}

		return super.onKeyPreIme(keyCode, event);
	}

	public compEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
