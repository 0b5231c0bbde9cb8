package com.prirevo.wg01.scrollablewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prirevo.clip.R;
import com.prirevo.wg01.data.BitmapCache;

import java.util.ArrayList;

/**
 * Maps the widget content provider data to a scrollable collection view.
 */
final class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private int widgetId = 0;
    private ArrayList items = new ArrayList();
    
    BitmapCache bitmapCache = new BitmapCache();
    BitmapFactory.Options decodeOptions;

    public WidgetListFactory(Context aContext, Intent intent) {
        this.context = aContext;
        // The id comes from the service intent; INVALID_APPWIDGET_ID is used when the extra is
        // missing.
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    @Override
    public final void onCreate() {
        // Since we reload the cursor in onDataSetChanged() which gets called
        // immediately after onCreate(), we do nothing here.
    }

    @Override
    public final void onDestroy() {
        items.clear();
        bitmapCache.clear();//free bitmaps we've created
    }

    @Override
	public final int getCount() {
        return items.size();
	}

    @Override
	public final RemoteViews getViewAt(int position) {
        // Construct a remote views item based on our widget item xml file, and
        // set the image based on the position.
        if (position < items.size()) {
	        ListItem wi = (ListItem)items.get(position);
			String sSlicePath = wi.path;//image path of this item
			
			// create the view
			RemoteViews rv = new RemoteViews(context.getPackageName(),
		              R.layout.widget_scrollable_list_element_v15);
			
			// Each position decodes its bitmap once and reuses it until the next data change or
			// onDestroy.
			Bitmap bmp = (Bitmap)bitmapCache.get((long)position);
			
	    	if (bmp == null){
	    		// decode a bitmap
	    		bmp = BitmapFactory.decodeFile(sSlicePath, decodeOptions);
	    		// Cache it
	    		bitmapCache.put (position, bmp);
	    	}
	
	    	rv.setImageViewBitmap(R.id.widget_list_data_img, bmp);
			
	        Intent fillInIntent = new Intent();
	        Bundle extras = new Bundle();
	        // The position becomes EXTRA_ITEM_ID in the click broadcast, merged into the template
	        // set in updateWidget.
	        extras.putInt(ScrollableWidgetHandler.EXTRA_ITEM_ID, position);
	        fillInIntent.putExtras(extras);
	        // Make it possible to distinguish the individual on-click
	        // action of a given item
			rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent); 
			
			return rv;
        }
		
		// Positions at or past the item count return null.
		return null; // error
    }

    @Override
    public final RemoteViews getLoadingView() 
    {
        return null;
    }

    @Override
	public final int getViewTypeCount() {
    	return 1;
	}

    @Override
	public final long getItemId(int position) {
        // Ids equal positions, and hasStableIds reports them as stable.
        return position;
	}

    @Override
	public final boolean hasStableIds() {
        return true;
	}

    /**
     * Cached bitmaps are cleared first because a position may now map to a different file.
     */
    @Override
	public final void onDataSetChanged() {
    	// Refresh the cursor!
    	bitmapCache.clear();//free bitmaps we've created
    	
		synchronized (items){
			items.clear();
			
	        Uri dataUri = 
	                AppWidgetContentProvider.DATA_URI.buildUpon()
	                        .appendEncodedPath(Integer.toString(widgetId))
	                        .build();
	        // Rows are read below by index: 0 is _id and 1 is SLICE_PATH. Reordering this array
	        // changes what is read.
	        String[] columns = { WidgetDataColumn._id.toString(),
	            WidgetDataColumn.SLICE_PATH.toString() };
	        
	        Cursor cursor = 
		                context.getContentResolver().
		                        query(dataUri, columns, null, null, null);
	        
	        // A null cursor leaves the list empty, so getCount returns 0.
	        if (cursor != null){
	        	while (cursor.moveToNext())
				{
			    	
			    	int iId = cursor.getInt(0);
			        String sSlicePath = cursor.getString(1);
			        
			        items.add(new ListItem(iId, sSlicePath));
				}
	        	cursor.close();
	        }
		}
	}
    
}
