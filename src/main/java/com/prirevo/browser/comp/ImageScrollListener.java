/*
 * Pauses Picasso requests tagged with the held Context while a list flings, and resumes them when
 * the list is idle or dragged by touch. Only requests whose tag is this same Context object are
 * affected. onScroll does nothing, so each decision comes from the scroll state alone.
 */
package com.prirevo.browser.comp;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

public final class ImageScrollListener implements AbsListView.OnScrollListener {

	private final Context context;

	public ImageScrollListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

		final Picasso loader = Picasso.with(context);
		
		// Loading resumes while idle or touch-scrolling and pauses otherwise
		switch (scrollState) {
		
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				loader.resumeTag(context);
				break;
			
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				loader.resumeTag(context);
				break;
				
			default:
				loader.pauseTag(this.context);
				break;
		}
	}
}
