/*
 * Serves each widget's image slices as cursor rows to the widget's list. A query on
 * data/<widgetId> reads the widget's saved time span from its preferences and counts the files in
 * that widget's slice directory. It then adds one row per slice with its index, a label and the
 * slice image path. notifyWidgetChanged signals observers of the same per-widget URI. onCreate
 * stores the application context for the static helpers, so they work only after the provider has
 * been created.
 */
package com.prirevo.wg01.scrollablewidget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.prirevo.framework.Logger;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.WidgetPrefs;

import java.io.File;

/**
 * The data provider associated with the scrollable widget. The AppWidgetHost
 * pulls data through this provider to get data for the widget
 */
public class AppWidgetContentProvider extends ContentProvider {
	
    public static final Uri BASE_URI =
            Uri.parse("content://com.prirevo.wg01.provider");
    public static final Uri DATA_URI = BASE_URI.buildUpon()
            .appendEncodedPath("data").build();

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
    	URI_MATCHER.addURI("com.prirevo.wg01.provider", "data/*", 0);
    }
    
    
    /**
     * Default column order. A query fills only the columns the caller names in its projection, in
     * the caller's order.
     */
    public static final String[] COLUMNS = { WidgetDataColumn._id.toString(),
    										WidgetDataColumn.TEXT.toString(),
    										WidgetDataColumn.SLICE_PATH.toString()
    										};
    
    // application context, set when the provider is created
    private static Context appContext = null;
    
    
    // override methods
	@Override
	public boolean onCreate() {
		 appContext = getContext();
		 
		 return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		long start = System.currentTimeMillis();
		Logger.reset();
		
		// Any URI other than data/<segment> throws here instead of returning an empty cursor.
		switch (URI_MATCHER.match(uri)) {
	    // Return the cursor of all items.
	    case 0:
	    	MatrixCursor cursor = buildCursor(projection, uri);
	    	new StringBuilder().append("query data refreshed in ").append(System.currentTimeMillis()-start)
	    				.append("ms");
	    	Logger.reset();
	    	return cursor;
	
	    default:
	    	throw new IllegalStateException("Unrecognized URI:" + uri);
	    }
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
	
	// Helpers
	public static void notifyWidgetChanged(int widgetId) {
	    Uri widgetUri = DATA_URI.buildUpon()
	            .appendEncodedPath(Integer.toString(widgetId)).build();
	    new StringBuilder().append("notifyDatabaseModification -> UPDATE widgetUri : ").append(widgetUri);
	    Logger.reset();
	    
	    // Needs onCreate to have run, because appContext stays null until then.
	    appContext.getContentResolver().notifyChange(widgetUri, null);
	}
	
	static private MatrixCursor buildCursor(String[] projection, Uri uri) {
	    // The cursor's columns come from the caller's projection. A named column that matches none
	    // of the three known names is left null in every row.
	    MatrixCursor cursor = new MatrixCursor(projection);
	    try {
	    	// A segment that is not a number throws NumberFormatException, which is caught below,
	    	// so the query returns an empty cursor.
	    	int widgetId = Integer.parseInt(uri.getLastPathSegment());
	    	WidgetPrefs wprefs = new WidgetPrefs(appContext, widgetId);
	    	String subId = wprefs.getSavedTimeSpan();
	    	
		    // The path for slice -1 is listed as a directory, and each file in it counts as one
		    // slice.
		    File iList = new File(AppUtils.getImagePath(widgetId, -1, subId));
		    if (iList.exists()) {
				// add rows for all downloaded images
				int slices = 0;
				// Only regular files are counted, so subdirectories are skipped. Rows are numbered
				// 0 to count-1, and each path is rebuilt from that index instead of from the
				// listed file name. With three files, the rows have _id 0, 1 and 2.
				for (File entry : iList.listFiles()) {
					if (entry.isFile()) slices++;
				}
				for (int slice=0; slice<slices; slice++) {
					Object[] temp = new Object[projection.length];
					for (int i = 0, l = projection.length; i < l; i++) {
						String rColumn = projection[i];
						       
						if (WidgetDataColumn._id.toString().equals(rColumn)) {
					           temp[i] = slice;
					    } else if (WidgetDataColumn.TEXT.toString().equals(rColumn)) {
				           temp[i] = "data "+slice;// TODO - just add some dummy text for now
				        } else if (WidgetDataColumn.SLICE_PATH.toString().equals(rColumn)) {
				           // Stores a Uri object. MatrixCursor returns its string form when a
				           // caller reads the column with getString.
				           temp[i] = Uri.parse(AppUtils.getImagePath(widgetId, slice, subId)); 
				        }
					}
					cursor.addRow(temp);
				}
		    }
	    } catch (Exception e) {
	    	// On failure the cursor still holds any rows already added, so the caller gets a
	    	// partial or empty result instead of an exception.
	    	e.printStackTrace();
	    }
	    return cursor;
	}
	
}
