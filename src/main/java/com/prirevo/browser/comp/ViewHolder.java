/*
 * Caches a grid cell's image view and checkbox in the cell's tag, so a recycled cell can be
 * rebound without further findViewById lookups.
 */
package com.prirevo.browser.comp;

import android.widget.CheckBox;

final class ViewHolder {
	final PhotoGridAdapter adapter;
	SquaredImageView imageView;
	CheckBox checkBox;

	public ViewHolder(PhotoGridAdapter adapter, SquaredImageView imageView, CheckBox checkBox) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.checkBox = checkBox;
	}
}
