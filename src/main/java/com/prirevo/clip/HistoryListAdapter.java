/*
 * Adapter that shows each PageInfo entry as a row with its title and URL for actUrlTyping. getView
 * reuses a recycled row or inflates comp_history_list_row, fills its two TextViews, and on any
 * exception falls back to ArrayAdapter's own getView.
 */
package com.prirevo.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirevo.framework.PageInfo;

import java.util.List;

final class HistoryListAdapter extends ArrayAdapter<PageInfo> {
	final actUrlTyping actUrlTyping;
	
	public HistoryListAdapter(actUrlTyping urlTyping, Context context, List<PageInfo> history) 
	{
		// The normal getView path inflates its own layout, so it does not use the -1 resource and
		// text-view ids passed here.
		super(context, -1, -1, history);
		this.actUrlTyping = urlTyping;
	}
	
	public final View getView(int position, View contentView, ViewGroup parent)
	{
		View resultRow;
		
		try
		{
			// Reuse the row view if available
			resultRow = contentView;

			// Get Item under focus
			PageInfo currentItem = this.getItem(position);
			// Retrieve reference to views
			if (contentView == null) {
			
				// Inflate Layout
				LayoutInflater inflater = (LayoutInflater) actUrlTyping.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent gives a row without layout params from the list.
				resultRow = inflater.inflate(R.layout.comp_history_list_row, null);
			}
			
			// Set the item properties
			final TextView urlHistoryTitle = (TextView)resultRow.findViewById(R.id.url_history_title);
			final TextView urlHistoryUrl = (TextView)resultRow.findViewById(R.id.url_history_url);
			
			urlHistoryTitle.setText(currentItem.title);
			urlHistoryUrl.setText(currentItem.url);
		} catch (Exception ex)
		{
			// Revert to default - One will be returned
			ex.printStackTrace();
			resultRow = super.getView(position, contentView, parent);
		}
		
		return resultRow;
	}
}
