package com.prirevo.wg01.scrollablewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Base class that specifies methods that a widget handler needs to implement for
 * handling widget actions.
 */
public abstract class WidgetHandler {
	// here we customize the intent we get
	public abstract void updateAll(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds);
	
	/**
	 * Called for every broadcast the provider receives, before the standard dispatch.
	 * Implementations must ignore actions that are not theirs.
	 */
	public abstract void handleIntent(
            Context context, 
            Intent intent);
	
}
