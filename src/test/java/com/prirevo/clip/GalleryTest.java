/*
 * Drives the gallery activity the way the launcher starts it, checking the snapshot grid,
 * multi-select deletion, opening a snapshot, the add button, the empty folder with its one-time
 * help, and the rate prompt on back. Snapshot files are written into AppUtils.snapDir before
 * launch so the grid loads them on start.
 */
package com.prirevo.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.prirevo.wg01.data.PhotoItem;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The snapshot gallery, started from the launcher. */
public class GalleryTest extends AppTestBase {

	/**
	 * Fails early if the package's launch intent stops resolving to actMain, so the other
	 * assertions always run against the screen a user would open.
	 */
	private actMain launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(actMain.class.getName(), launcher.getComponent().getClassName());
		return start(actMain.class, launcher);
	}

	@Test
	public void listsNewestFirstDeletesTickedAndAddOpensCapture() throws Exception {
		// The two names sort so that the second file must come first in the grid, which the item-0
		// assertion checks.
		File older = png(new File(AppUtils.snapDir, "20240101_010101.png"), 40, 40, Color.RED);
		File newer = png(new File(AppUtils.snapDir, "20240202_020202.png"), 40, 40, Color.BLUE);
		actMain main = launch();
		// Launch leaves a dialog open; dismissing it makes the delete confirmation the latest
		// dialog later on.
		ShadowDialog.getLatestDialog().dismiss();
		GridView grid = (GridView) main.findViewById(R.id.list);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(newer.getPath(), ((PhotoItem) grid.getAdapter().getItem(0)).getPath());
		assertEquals(View.GONE, main.findViewById(R.id.txtNoSnap).getVisibility());

		// A long click on position 1, the older snapshot, turns on selection and shows the delete
		// button. The next click passes a cell built by the adapter so the listener has a real
		// view, and the deletion shows the older file ended up ticked.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnDelete).getVisibility());
		View cell = grid.getAdapter().getView(1, null, grid);
		grid.getOnItemClickListener().onItemClick(grid, cell, 1, 1);
		main.findViewById(R.id.btnDelete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets posted work finish before the file system and the adapter count, now 1, are
		// checked.
		idle();
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnAdd).getVisibility());

		// With selection over, a plain click opens the snapshot through ACTION_VIEW with a file
		// URI built from its path.
		grid.getOnItemClickListener().onItemClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("file://" + newer.getPath(), open.getDataString());

		main.findViewById(R.id.btnAdd).performClick();
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(actAppClipHelper.class.getName(), add.getComponent().getClassName());
		// The capture screen gets the remaining snapshot's path under the LatestPath extra.
		assertEquals(newer.getPath(), add.getStringExtra("LatestPath"));
	}

	@Test
	public void emptyFolderShowsEmptyViewAndHelpOnce() {
		actMain main = launch();
		// a permission prompt cut short by the system answers with no results
		main.onRequestPermissionsResult(200, new String[0], new int[0]);
		assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoSnap).getVisibility());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(new AppPrefs(context).isHelpDialogShown());
	}

	@Test
	public void backAsksToRateEveryEleventhTimeAndOkMarksRated() {
		actMain main = launch();
		// Resetting the counter makes the count independent of anything launch recorded.
		new AppPrefs(context).setMarketUnrateCount(0);
		for (int i = 1; i <= 10; i++) {
			// Calls 1 to 10 return false and the eleventh shows the dialog. After OK the rated
			// flag is stored, the store page for this package opens, and a further call returns
			// false.
			assertFalse("back " + i, actMain.showRateDialogIfDue(main));
		}
		assertTrue(actMain.showRateDialogIfDue(main));
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new AppPrefs(context).isMarketRated());
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.prirevo.clip", store.getDataString());
		assertFalse(actMain.showRateDialogIfDue(main));
	}
}
