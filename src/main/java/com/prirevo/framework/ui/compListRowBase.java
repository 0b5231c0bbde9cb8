/*
 * A list row layout whose checked state lives in a RadioButton child, chosen by checkedButtonId,
 * so that a list can check rows. Each Checkable method looks the button up again on every call.
 * When no button is found, isChecked reports false and the setters do nothing.
 */
package com.prirevo.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class compListRowBase extends LinearLayout implements Checkable {

	protected String label = "";
	
	/**
	 * Subclasses set this to the child's view id; while it stays -1 every row reads as unchecked.
	 */
	protected int checkedButtonId = -1;
	
	public compListRowBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	// Return the state of the RadioButton
	public boolean isChecked() {
		RadioButton r = findCheckButton();
		if (r != null) {
			return r.isChecked();
		}
		return false;
	}

	@Override
	// Set the state of the RadioButton
	public void setChecked(boolean checked) {
		RadioButton r = findCheckButton();
		if (r != null) {
			r.setChecked(checked);
		}
	}

	@Override
	// Change the state of the RadioButton
	public void toggle() {
		RadioButton r = findCheckButton();
		if (r != null) {
			r.toggle();
		}
	}
	
	private RadioButton findCheckButton() {
		
		RadioButton result = null;
		
		if (checkedButtonId == -1) {
			return result;
		}
		
		View checkbox = findViewById(checkedButtonId);
		// A child with that id that is not a RadioButton is treated as missing.
		if(checkbox != null && checkbox instanceof RadioButton) {
			result = (RadioButton) checkbox;
		}
		return result;
	}
}
