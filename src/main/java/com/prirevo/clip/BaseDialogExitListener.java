/*
 * A dialog button listener that finishes its actBase activity on any button press, whatever the
 * value of which.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class BaseDialogExitListener implements android.content.DialogInterface.OnClickListener {
    final actBase owner;

    BaseDialogExitListener(actBase actBase) {
        this.owner = actBase;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.finish();
    }
}
