/*
 * A dialog button listener whose onClick does nothing; the actWidgetLogin owner is stored but
 * never used.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class LoginDialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final actWidgetLogin owner;

    LoginDialogDismissListener(actWidgetLogin actWidgetLogin) {
        this.owner = actWidgetLogin;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
