/*
 * A dialog button listener whose onClick does nothing; the stored actAppClipHelper is never read.
 * Dialog buttons still close the dialog by the platform's default handling.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class AppClipDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final actAppClipHelper owner;

    AppClipDialogCancelListener(actAppClipHelper actAppClipHelper) {
        this.owner = actAppClipHelper;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
