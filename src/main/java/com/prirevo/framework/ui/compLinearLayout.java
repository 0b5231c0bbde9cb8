/*
 * A LinearLayout with only the context-and-attributes constructor, as used when it is inflated
 * from layout XML.
 */
package com.prirevo.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class compLinearLayout extends LinearLayout {
	
	public compLinearLayout(Context context, AttributeSet attrs)  {
		super(context, attrs);
	}
}
