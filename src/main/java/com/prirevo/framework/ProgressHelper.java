package com.prirevo.framework;

import android.app.ProgressDialog;

/**
 * Holds the one shared progress dialog.
 */
public final class ProgressHelper {
	static ProgressDialog dialog = null;

	/** closes the shared progress dialog, if one is shown **/
	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
