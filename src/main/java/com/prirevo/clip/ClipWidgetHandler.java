/*
 * Handles message 1 for actWidgetClipHelper. It drops queued copies of message 1 and unchecks the
 * region toggle. It then captures the selected region, or shows dialog 3 for a region that is too
 * tall, or shows dialog 0 when no valid region is set. Other messages are ignored.
 */
package com.prirevo.clip;

import android.os.Handler;
import android.os.Message;

final class ClipWidgetHandler extends Handler {
    final actWidgetClipHelper helper;

    ClipWidgetHandler(actWidgetClipHelper actWidgetClipHelper) {
        this.helper = actWidgetClipHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1 :
                // Removing pending copies of message 1 makes several posts collapse into this
                // single handling.
                this.helper.handler.removeMessages(1);
                this.helper.regionToggle.setChecked(false);
                // A width or height of zero or below skips capture and falls through to dialog 0.
                if (this.helper.regionWidth > 0 && this.helper.regionHeight > 0) {
                    // Height above twice getScreenHeight() at 100 percent clip shows dialog 3
                    // instead of capturing.
                    if (!(this.helper.regionHeight <= this.helper.widgetDimensions.getScreenHeight() * 2 || this.helper.widgetState.getClipPercentage() != 100)) {
                        // Example: with a screen height of 800 and 100 percent clip, a region 1700
                        // high (more than 1600) gets this dialog. At 50 percent the same region is
                        // captured.
                        this.helper.showDialog(3);
                        break;
                    }
                    this.helper.captureRegion();
                    return;
                }
                this.helper.showDialog(0);
                // captureDialog is dismissed only on this path; the capture path leaves it to the
                // capture code.
                this.helper.captureDialog.dismiss();
                return;
            default :
                return;
        }
    }
}
