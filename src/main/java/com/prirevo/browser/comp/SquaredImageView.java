/*
 * Forces a square shape by measuring normally and then replacing the measured height with the
 * measured width; for example, a 540-pixel-wide measure becomes 540×540 whatever height the parent
 * offered.
 */
package com.prirevo.browser.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class SquaredImageView extends ImageView {

	public SquaredImageView(Context context) {
		super(context);
	}
	
	public SquaredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
