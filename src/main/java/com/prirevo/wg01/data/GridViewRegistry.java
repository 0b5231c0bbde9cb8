/*
 * Lazily created shared holder of one GridView reference. getInstance is synchronized, and
 * setGridView replaces any earlier view.
 */
package com.prirevo.wg01.data;

import android.widget.GridView;

public final class GridViewRegistry {

	private GridView gridView;

	private static GridViewRegistry instance = null;

	public static synchronized GridViewRegistry getInstance() {
		if(instance == null) {
			instance = new GridViewRegistry();
		}
		return instance;
	}

	public final void setGridView(GridView view) {
		gridView = view;
	}
}
