package com.prirevo.clip;

import android.view.View;

/**
 * Posted to the UI thread by the scan, since views must be changed on the main thread.
 */
final class HideEmptyViewsTask implements Runnable
{
	final SnapshotScanTask scanTask;
	
	HideEmptyViewsTask(SnapshotScanTask scanTask) {
		this.scanTask = scanTask;
	}
	
	public final void run()
	{
		// Hide the empty image
		this.scanTask.actMain.emptyImage.setVisibility(View.GONE);

		// Hide the empty text
		this.scanTask.actMain.emptyText.setVisibility(View.GONE);
	}
}
