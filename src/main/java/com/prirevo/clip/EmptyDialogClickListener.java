/*
 * Click listener with an empty onClick that holds no state.
 */
package com.prirevo.clip;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {}
}
