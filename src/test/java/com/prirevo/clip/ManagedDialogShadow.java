/*
 * Replaces Activity.showDialog and dismissDialog under Robolectric, keeping one dialog per id. The
 * first show of an id calls the activity's onCreateDialog(int) by reflection, calls create() on
 * the result and caches it; every show then runs onPrepareDialog on the cached dialog and shows
 * it.
 */
package com.prirevo.clip;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Managed dialogs as the platform runs them: a dialog is created once and its content installed
 * before onPrepareDialog sees it (the default host prepares it before that).
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {
	@RealObject
	private Activity activity;
	/**
	 * Keyed by dialog id; entries are never removed.
	 */
	private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		try {
			Dialog dialog = dialogs.get(id);
			if (dialog == null) {
				// Looking the method up on Activity and invoking it on the activity still
				// dispatches to the subclass override.
				Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class);
				create.setAccessible(true);
				dialog = (Dialog) create.invoke(activity, id);
				if (dialog == null) {
					// Nothing is cached for a null dialog, so a later show of that id tries again.
					return false;
				}
				// create() installs the content first, so onPrepareDialog can find the dialog's
				// views.
				dialog.create();
				dialogs.put(id, dialog);
			}
			Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class);
			prepare.setAccessible(true);
			prepare.invoke(activity, id, dialog);
			dialog.show();
			return true;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Implementation
	protected void dismissDialog(int id) {
		// Meant for an id shown before; for any other id the map lookup returns null.
		dialogs.get(id).dismiss();
	}
}
