/*
 * Copies a checkbox's new checked state into the PhotoItem stored as that checkbox's tag, so the
 * selection lives in the data item rather than in the recycled grid cell.
 */
package com.prirevo.browser.comp;

import android.widget.CompoundButton;

import com.prirevo.wg01.data.PhotoItem;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final PhotoGridAdapter adapter;
	final ViewHolder holder;

	CheckedChangeListener(PhotoGridAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		PhotoItem photoItem  = (PhotoItem) holder.checkBox.getTag();
		photoItem.setChecked(isChecked);
	}
}
