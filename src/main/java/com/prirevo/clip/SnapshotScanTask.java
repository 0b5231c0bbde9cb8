package com.prirevo.clip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.prirevo.wg01.data.PhotoItem;

import java.io.File;
import java.util.Collections;

/**
 * Background task to scan for the latest snapshots
 */
final class SnapshotScanTask extends AsyncTask<String, Integer, Long> {
	private ProgressDialog progressDialog;
	private Context context;
	final actMain actMain;

	// Constructor
	public SnapshotScanTask(actMain varActMain,
			Activity context)
	{
		this.actMain = varActMain;
		this.context = context;
		// The dialog is created on the calling thread, shown in onPreExecute and dismissed in
		// onPostExecute.
		progressDialog = new ProgressDialog(context);
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Display message box
		progressDialog.setMessage(actMain.getResources().getString(R.string.act_main_dialog_message));
		progressDialog.show();
	}

	@Override
	protected final Long doInBackground(String... folders)
	{
		return scanFiles(folders);
	}

	@Override
	protected final void onProgressUpdate(Integer... values)
	{
		// The message is the prefix, then the percent, then the unit. For example, 50 is shown as
		// prefix + "50" + unit.
		progressDialog.setMessage(actMain.getResources().getString(R.string.loading_progress) + values[0] +
				actMain.getResources().getString(R.string.loading_unit));
		progressDialog.setProgress(values[0]);
	}
	
	@Override
	protected final void onPostExecute(Long count)
	{
		progressDialog.dismiss();
		actMain.onSnapshotsLoaded(actMain);
	}
	
	/**
	 * Snapshot files scan function
	 * @param params
	 * @return number of scanned files
	 */
	private Long scanFiles(String... params)
	{
		long countItems = 0;
		
	    // params[0] is the snapshot directory. It is created when missing, so a first scan shows
	    // the empty view.
	    File file = new File(params[0]);
	    if (!file.exists()) {
			file.mkdirs();
	    }
	    
	    final File files[] = file.listFiles();
	    
	    // listFiles gives null when the path is not a readable directory. The scan then counts 0,
	    // and showSnapshots still runs.
	    if (files == null) {
	    	return 0L;
	    }
	    
	    final int total = files.length;
	    if (total > 0)
	    {
	    	// Hide the empty placeholders
	    	actMain.uiHandler.post(
	    		new HideEmptyViewsTask(this)
	    		);
	    }
	    else
	    {
	    	// Show the empty placeholders
	    	actMain.uiHandler.post(
	        		new ShowEmptyViewsTask(this)
	        	);
	    	
	    	//  Show as completed
	    	publishProgress(100);
		}
	    
		// Iterate
		synchronized (actMain.snapshotAdapter) {
			// Locks the adapter and then the list. Other code that holds both should take them in
			// the same order.
			synchronized (actMain.snapshots) {
				// Clear the required list
				actMain.snapshots.clear();
				
				for (int i = 0; i < total; i++)
				{
					// Add a snapshot item to the list
					String filetitle = files[i].getName();
					int lastpos = filetitle.lastIndexOf('.');
					// Names without an extension are kept whole
					String title = lastpos < 0 ? filetitle : filetitle.substring(0, lastpos);
					String path = files[i].getPath();
					// Each item takes lastTimestamp, which is then incremented. Starting at 1000,
					// three files get 1000, 1001 and 1002.
					PhotoItem photoItem = new PhotoItem(title, path, "", actMain.lastTimestamp);
					
					// Another unique timestamp
					actMain.lastTimestamp += 1;
					
					// Add the item to the list
					actMain.snapshots.add(photoItem);
					
					// Update progress
					int percentProgress = (int) (i / (float) total * 100);
					// The percent is computed before counting the current file. With 4 files this
					// gives 0, 25, 50 and 75, and 100 follows after the sort.
					publishProgress(percentProgress);
					
					// Increment total progress
					countItems += 1;
				}
			}
		}
		
		// Sort in Descending order, under the list's lock as it was filled
		synchronized (actMain.snapshots) {
			Collections.sort(actMain.snapshots, new SnapshotNameComparator(this));
		}
			
		// Show the progress as completed
		publishProgress(100);
		
		// Return the iterated total
		return countItems;
	}
}
