/*
 * A dialog button listener whose onClick does nothing; the actBase owner is stored but never used.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class BaseDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final actBase owner;

    BaseDialogCancelListener(actBase actBase) {
        this.owner = actBase;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
