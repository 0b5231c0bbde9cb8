/*
 * Switches the owner between normal mode 0 and selection mode 1 on any long press. Entering
 * selection mode shows deleteButton, hides addButton and tells snapshotAdapter. Leaving does the
 * reverse. The pressed position is not used.
 */
package com.prirevo.clip;

import android.view.View;
import android.widget.AdapterView;

final class MainItemLongClickListener implements  AdapterView.OnItemLongClickListener {
    final actMain owner;

    MainItemLongClickListener(actMain actMain) {
        this.owner = actMain;
    }

    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        if (this.owner.selectionMode == 0) {
            this.owner.deleteButton.setVisibility(View.VISIBLE);
            this.owner.addButton.setVisibility(View.GONE);
            this.owner.selectionMode = 1;
            this.owner.snapshotAdapter.setSelectionMode(true);
        } else {
            this.owner.deleteButton.setVisibility(View.GONE);
            this.owner.addButton.setVisibility(View.VISIBLE);
            this.owner.selectionMode = 0;
            this.owner.snapshotAdapter.setSelectionMode(false);
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
