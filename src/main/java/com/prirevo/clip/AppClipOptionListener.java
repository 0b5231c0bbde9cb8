package com.prirevo.clip;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class AppClipOptionListener implements android.content.DialogInterface.OnClickListener {
    final actAppClipHelper helper;
    final CheckBox checkBox;

    AppClipOptionListener(actAppClipHelper actAppClipHelper, CheckBox checkBox) {
        this.helper = actAppClipHelper;
        this.checkBox = checkBox;
    }

    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        // Switches on the static dialogType, not on the button pressed. Type 1 saves the zoom-mode
        // skip flag. Type 2 saves the large-page skip flag and posts message 4 after 200 ms.
        switch (actAppClipHelper.dialogType) {
            case 1 :
                this.helper.settings.setCaptureZoomMode(this.checkBox.isChecked());
                return;
            case 2 :
                this.helper.settings.setOutOfMemory(this.checkBox.isChecked());
                this.helper.handler.sendEmptyMessageDelayed(4, 200);
                return;
            default :
                return;
        }
    }
}
