/*
 * Handles taps on list items. In selection mode 1 a tap flips the check box in that row. In any
 * other mode it opens the tapped item's image file in an external viewer.
 */
package com.prirevo.clip;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.prirevo.wg01.data.PhotoItem;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
    final actMain owner;

    MainItemClickListener(actMain actMain) {
        this.owner = actMain;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.owner.selectionMode == 1) {
            // The check box is looked up in the row view by R.id.check.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        } else {
            // The adapter must hold PhotoItem objects; any other item type throws
            // ClassCastException.
            PhotoItem photoItem = (PhotoItem) adapterView.getItemAtPosition(position);
            String photoPath = photoItem.getPath();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + photoPath), "image/*");
            this.owner.startActivity(intent);
        }
    }
}
