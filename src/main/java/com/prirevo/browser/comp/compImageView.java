/*
 * Plain ImageView subclass with no added behaviour; the attribute constructor is the one layout
 * inflation calls.
 */
package com.prirevo.browser.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the capture preview.
 */
public class compImageView extends ImageView {
	public compImageView(Context context) {
		super(context);
	}
	public compImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
