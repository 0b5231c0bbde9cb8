package com.prirevo.clip;

import android.view.View;

/**
 * Posted to the UI thread by the scan, since views must be changed on the main thread.
 */
final class ShowEmptyViewsTask implements Runnable
{
	final SnapshotScanTask scanTask;

	ShowEmptyViewsTask(SnapshotScanTask scanTask) {
		this.scanTask = scanTask;
	}
	public final void run()
	{
		// Show the empty image
		this.scanTask.actMain.emptyImage.setVisibility(View.VISIBLE);

		// Show the empty text
		this.scanTask.actMain.emptyText.setVisibility(View.VISIBLE);
	}
}
