/*
 * Binds a list of PhotoItem objects to square grid cells. Each cell shows its photo file, loaded
 * through Picasso and cropped to a fixed column size, plus a checkbox whose state is written back
 * into the item. The cell size is computed once in the constructor from the screen, and a
 * selection-mode flag decides whether the checkboxes show. Image requests are tagged with the
 * adapter's Context, so a scroll listener holding the same Context can pause and resume them.
 */
package com.prirevo.browser.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prirevo.clip.R;
import com.prirevo.wg01.data.PhotoItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public final class PhotoGridAdapter extends ArrayAdapter {

	/**
	 * Holds the same list object passed to the superclass; getCount and getItemAt read it, and
	 * every element must be a PhotoItem or the casts throw.
	 */
	private ArrayList items = new ArrayList();
	private int columnWidth = 0;
	private int columnHeight = 0;
	private final Context context;
	private boolean selectionMode;

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public PhotoGridAdapter(Context context, ArrayList paths) {
		super(context, R.layout.comp_gridview_item, paths);

		this.context = context;
		items = paths;
		
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    int screenWidth = display.getWidth();
	    int screenHeight = display.getHeight();

	    // Uses the shorter screen side so cells are the same size in either orientation; for
	    // example 1080×1920 and 1920×1080 both give 1080, halved to 540-pixel square cells.
	    if(screenWidth > screenHeight) {
	    	screenWidth = screenHeight;
	    }
	    int itemCount = 2;
	    columnWidth = screenWidth / itemCount;
	    columnHeight = columnWidth;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;

		// Only a fresh cell is inflated and sized; a recycled convertView already carries its
		// ViewHolder tag and layout params.
		if(view == null) {

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.comp_gridview_item, null);

			SquaredImageView imageView = (SquaredImageView) view.findViewById(R.id.imageview);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(true);
			
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
			ViewHolder viewHolder = new ViewHolder(this, imageView, checkBox);
			view.setTag(viewHolder);
			   
			ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parms.width = columnWidth;
		    parms.height = columnHeight;
		    view.setLayoutParams(parms);
		}

		ViewHolder viewHolder = (ViewHolder)view.getTag();
		PhotoItem photoItem = getItemAt(position);
		
		// Decodes the file scaled and center-cropped to the column width, so the bitmap matches
		// the cell rather than the full photo.
		Picasso.with(context)
				.load(new File(photoItem.getPath()))
				.resize(columnWidth, columnWidth)
				.centerCrop()
				.tag(context)
				.into(viewHolder.imageView);
	   
		// The tag is set to the current item before any setChecked call, so the listener writes
		// into this item and not into the one the recycled cell showed before.
		viewHolder.checkBox.setTag(photoItem);
		viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, viewHolder));

		if (selectionMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// Restores the item's stored state on rebind; the new listener then writes the same
			// value back.
			viewHolder.checkBox.setChecked(photoItem.isChecked());
		}
		else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		return view;
	}
	
	private PhotoItem getItemAt(int position) {
		return (PhotoItem) items.get(position);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final long getItemId(int position) {
		// Uses the position as the id, so ids change whenever the list changes.
		return position;
	}

	public final void setSelectionMode(boolean selectionMode) {
		
		// Switching either on or off clears every item's checked flag, and notifyDataSetChanged
		// then rebinds the visible cells to show or hide their checkboxes.
		this.selectionMode = selectionMode;
		
		for(int i = 0; i < items.size(); i++) {
			PhotoItem item = (PhotoItem) items.get(i);
			item.setChecked(false);
		}
		
		notifyDataSetChanged();		
	}
}
