/*
 * Main screen that lists snapshot image files from the snapshot directory in a grid. onCreate
 * wires the grid, the add and delete buttons and their listener classes. It also creates the
 * directory if it is missing and asks for storage write permission on newer systems. Each onResume
 * starts a scan task that refills the list. onSnapshotsLoaded then updates the empty-state views
 * and shows the add-widget help once. Static helpers that take the activity serve the listener
 * classes: building the delete dialog, deleting checked items, clearing checks and starting the
 * clip helper. The class also holds the about dialog builder and the rate prompt used by the
 * browser screen.
 */
package com.prirevo.clip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevo.framework.ProgressHelper;
import com.prirevo.browser.comp.ImageScrollListener;
import com.prirevo.browser.comp.PhotoGridAdapter;
import com.prirevo.wg01.prefs.AppPrefs;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.data.GridViewRegistry;
import com.prirevo.wg01.data.PhotoItem;

import java.io.File;
import java.util.ArrayList;

public class actMain extends actBase {

    static long lastTimestamp = 0l;
	
	// --- UI controls ---
	AlertDialog deleteDialog;
	AlertDialog addWidgetDialog;
	AlertDialog aboutDialog;
	
	PhotoGridAdapter snapshotAdapter;
	Button addButton;
	Button deleteButton;
	
	// --- utility ---
	ArrayList snapshots = new ArrayList();
	String snapshotDir = AppUtils.snapDir;
	
	private GridView gridView = null;
	ImageView emptyImage = null;
	TextView emptyText = null;
	/**
	 * 1 while items are being picked for deletion; onBackPressed sets it back to 0.
	 */
	int selectionMode = 0;
	GridViewRegistry snapshotStore = GridViewRegistry.getInstance();
	private int scrollOffset = 0;
	private int columnCount = 1;
	
	// --- framework runnables ---
	AppPrefs helpTracker = null;
	
	
	/** creates the delete confirmation dialog once **/
	static void createDeleteDialog(actMain main) {
		// Built on first use and kept for reuse.
		if( main.deleteDialog == null ) {
			main.getLayoutInflater();
			main.deleteDialog = new AlertDialog.Builder( main ).setTitle( R.string.delete_confirm_dialog_title )
					.setNegativeButton( R.string.btn_cancel, new DeleteCancelListener(main) )
					.setPositiveButton( R.string.bnt_ok, new DeleteConfirmListener(main) ).create();
		}
	}
	
	/** opens the clip helper with the path of the first snapshot **/
	static void startClipHelper(actMain main) {
		Intent intent = new Intent( main, actAppClipHelper.class );
		// Sends the first snapshot's path, or an empty string when the list is empty; request code
		// 1 returns to onActivityResult, which ignores it.
		intent.putExtra( "LatestPath", main.snapshots.size() > 0 ? ((PhotoItem) main.snapshots.get(0)).getPath() : "" );
		main.startActivityForResult( intent, 1 );
	}
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.layout_act_main);
		
		//get write external storage permissions for m(API 23) and above devices----
		if (android.os.Build.VERSION.SDK_INT > 22) {
			// Request code 200 is the one matched in onRequestPermissionsResult.
			requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
		}
		
		gridView = (GridView) findViewById(R.id.list);
		addButton = (Button) findViewById(R.id.btnAdd);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		emptyImage = (ImageView) findViewById(R.id.imgNoSnap);
		emptyText = (TextView) findViewById(R.id.txtNoSnap);
		
		helpTracker = new AppPrefs( this );
		
		snapshotAdapter = new PhotoGridAdapter(this,snapshots);
		gridView.setAdapter(snapshotAdapter);
		gridView.setOnScrollListener( new ImageScrollListener(this) );
		
		File snapFile = new File( snapshotDir );
		// mkdir creates only the last directory level, so the directory stays absent if a parent
		// is missing.
		if(!snapFile.isDirectory())  {
			snapFile.mkdir();
		}
		snapshotStore.setGridView(gridView);
		gridView.setOnItemLongClickListener(new MainItemLongClickListener(this));
		
		gridView.setOnItemClickListener( new MainItemClickListener(this) );
		
		deleteButton.setOnClickListener(new MainDialogShowListener(this));
		
		addButton.setOnClickListener(new MainActionClickListener(this));
				
		uiHandler.post(new MainWhatsNewRunnable(this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 200:
				boolean writePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				// A denied request, or a cancelled one with empty results, only shows a toast;
				// nothing asks again.
				if (!writePermission) showToast("Error: WebSnap couldn't obtain write external storage permission");
			break;
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// force refresh of images
		SnapshotScanTask scanner = new SnapshotScanTask(this,this);
		// Rescans on every resume, so files added or removed while the screen was away show up.
		scanner.execute(snapshotDir);
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
	
	public static AlertDialog createAboutDialog( Context context ) {
		// Inflate the about message contents
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View messageView = inflater.inflate(R.layout.help_about_dialog, null);
		
		// Build the dialog
		AlertDialog.Builder builder =
	    	 new AlertDialog.Builder( context )
	        	.setTitle( R.string.app_about )
	        	.setView( messageView )
	        	.setPositiveButton( R.string.bnt_ok, new EmptyDialogClickListener());
		
		AboutClickListener listener = new AboutClickListener(context);
		PackageInfo pkgInfo = null;
		String version = "";
		
		try {
			// If the lookup fails, the version stays empty and the text shows only the prefix.
			pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView verView = (TextView) messageView.findViewById( R.id.txtAboutVersion );
		verView.setText("Version " + version );
		
		messageView.findViewById( R.id.txtAboutWebsite ).setOnClickListener( listener );
		messageView.findViewById( R.id.txtAboutEmail ).setOnClickListener( listener );
		messageView.findViewById( R.id.btnEasyWebExtract ).setOnClickListener( listener );
		
		return builder.create();
	  }
	
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode and restores the add button; only outside that mode can
		// it leave the screen.
		if( selectionMode == 1 ) {
			deleteButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			selectionMode = 0;
			snapshotAdapter.setSelectionMode(false);
		}
		else {
			// When the rate prompt shows, it takes this back press and the screen stays open.
			boolean res = showRateDialogIfDue(this);
			if( ! res ) {
				super.onBackPressed();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int MENU_ITEM_0 = 0;
		
	    menu.add(0, MENU_ITEM_0, 1, R.string.app_about ).setIcon(R.drawable.ic_about);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	   switch (item.getItemId()) {
	      case 0:
	          // display about dialog
	          if( aboutDialog == null ) {
	        	  aboutDialog = createAboutDialog(this);
	          }
	          aboutDialog.show();
	          
	          break;
	   }

	   return super.onOptionsItemSelected(item);
	}

	/** every eleventh call, asks an unrated user to rate the app **/
	public static boolean showRateDialogIfDue(actBase context) {
		
		boolean res = false;
		// Without settings there is no counter to advance, so no prompt.
		if( context.settings == null ) {
			return res;
		}
		if( ! context.settings.isMarketRated() ) {
			
			int countdown = context.settings.getMarketUnrateCount();
			countdown++;
			// Stored 0 to 9 become 1 to 10 and are saved; stored 10 becomes 11, wraps to 0 and
			// triggers the prompt, so a fresh counter prompts on the eleventh call.
			if( countdown > 10 ) {
				countdown = 0;
			}
			context.settings.setMarketUnrateCount( countdown );
			
			if( countdown == 0 ) {
				res = true;
				RateClickListener okBtnListener = new RateClickListener( context );
				BaseDialogExitListener cancelBtnListener = new BaseDialogExitListener( context );
				AlertDialog.Builder rateDialogBuilder =  new AlertDialog.Builder( context );	
				rateDialogBuilder.setPositiveButton( R.string.dialog_ok, okBtnListener );
				rateDialogBuilder.setNegativeButton( R.string.dialog_not_now, cancelBtnListener );
				rateDialogBuilder.setTitle(R.string.dialog_ask_rate);
				Dialog rateDialog = rateDialogBuilder.create();
				// Not cancelable, so only its two buttons close it.
				rateDialog.setCancelable(false);
				rateDialog.show();
			}
		}
		return res;
	}
	
	/** deletes the files of all selected snapshots and removes them from the grid **/
	static void deleteSelected(actMain main) {
		ArrayList selected = new ArrayList();
		// Checked items are collected first, because removing while walking by index would skip
		// the item after each removal; the loop bound is the adapter count, which must match the
		// list size.
		for( int i = 0; i < main.snapshotAdapter.getCount(); i++ ) {
			if( ((PhotoItem) main.snapshots.get(i)).isChecked() ) {
				selected.add( main.snapshots.get(i) );
			}
		}
		for( int i = 0; i < selected.size(); i++ ) {
			// The delete result is ignored, so the item leaves the grid even if the file remains.
			new File( ((PhotoItem) selected.get(i)).getPath() ).delete();
			main.snapshotAdapter.remove( selected.get(i) );
		}
		main.snapshotAdapter.notifyDataSetChanged();
		if( main.snapshots.size() > 0 ) {
			main.emptyImage.setVisibility(View.GONE);
			main.emptyText.setVisibility(View.GONE);
		}
		else {
			main.emptyImage.setVisibility(View.VISIBLE);
			main.emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	/** unticks every snapshot **/
	static void clearSelection(actMain main) {
		for( int i = 0; i < main.snapshots.size(); i++ ) {
			((PhotoItem) main.snapshots.get(i)).setChecked(false);
		}
	}
	
	/** refreshes the grid after loading and shows the add widget help once **/
	static void onSnapshotsLoaded(actMain main) {
		ProgressHelper.dismiss();
		if( main.snapshots.size() == 0 ) {
			main.emptyImage.setVisibility(View.VISIBLE);
			main.emptyText.setVisibility(View.VISIBLE);
		}
		else {
			main.emptyImage.setVisibility(View.GONE);
			main.emptyText.setVisibility(View.GONE);
		}
		main.snapshotAdapter.notifyDataSetChanged();
		try {
			if( ! main.helpTracker.isHelpDialogShown() ) {
				// The flag is saved before showing, so the help appears only once; any exception
				// in this block is printed and not rethrown.
				main.helpTracker.setHelpDialogShown();
				if( main.addWidgetDialog == null ) {
					View helpView = main.getLayoutInflater().inflate(R.layout.help_add_widget_dialog, null);
					main.addWidgetDialog = new AlertDialog.Builder( main ).setTitle( R.string.help_dialog_title ).setView( helpView )
							.setPositiveButton( R.string.bnt_ok, new MainDialogNoOpListener(main) ).create();
				}
				main.addWidgetDialog.show();
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
}
