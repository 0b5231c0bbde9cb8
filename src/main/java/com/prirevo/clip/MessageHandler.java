/*
 * Dispatches numbered messages to actAppClipHelper on the handler's thread: 1 runs
 * captureWholePage, 2 shows the shared preview bitmap when it exists, 4 hands the web view's
 * picture and scale to a new ImageSaveTask; other codes are ignored.
 */
package com.prirevo.clip;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final actAppClipHelper helper;

	MessageHandler(actAppClipHelper param) {
		helper = param;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			this.helper.captureWholePage();
			break;
		}
		case 2: {
			if (helper.previewBitmap != null) {
				helper.previewImage.setImageBitmap(actAppClipHelper.previewBitmap);
			}
			break;
		}
		case 4:
			new ImageSaveTask(helper, actAppClipHelper.currentActivity).execute(helper.webView.capturePicture(), helper.webView.getScale());
			break;

		default:
			break;
		}
	}
}
