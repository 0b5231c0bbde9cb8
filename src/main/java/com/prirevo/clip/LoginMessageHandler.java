/*
 * A Handler for actWidgetLogin. On message 1 it only removes further queued copies of message 1
 * from the owner's handler; all other messages are ignored.
 */
package com.prirevo.clip;

import android.os.Handler;
import android.os.Message;

final class LoginMessageHandler extends Handler {
    final actWidgetLogin owner;

    LoginMessageHandler(actWidgetLogin actWidgetLogin) {
        this.owner = actWidgetLogin;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1 :
                // No other action follows, so message 1 only clears the queue of its own copies.
                this.owner.handler.removeMessages(1);
                break;
            default :
                break;
        }
    }
}
