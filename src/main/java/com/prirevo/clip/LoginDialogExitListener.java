/*
 * A dialog button listener that finishes the owning actWidgetLogin activity on any button press,
 * whatever the value of which.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class LoginDialogExitListener implements android.content.DialogInterface.OnClickListener {
    final actWidgetLogin owner;

    LoginDialogExitListener(actWidgetLogin actWidgetLogin) {
        this.owner = actWidgetLogin;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.finish();
    }
}
