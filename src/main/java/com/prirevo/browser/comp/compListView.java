/*
 * Extends ListView only to guard layoutChildren: any Exception thrown by the superclass layout
 * pass is dropped instead of propagating. Only the attribute-set constructor used for XML
 * inflation is provided.
 */
package com.prirevo.browser.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class compListView extends ListView {

    // Ignore exceptions thrown while laying out children
    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (Exception e) {

        }
    }

	public compListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
