package com.prirevo.wg01.scrollablewidget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

/**
 * Service for the remote collection widget. Supplies the factory that
 * provides the views of the widget's list.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetRemoteViewsService extends RemoteViewsService {
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
	   	// The service intent carries EXTRA_APPWIDGET_ID, so each factory serves the list of a
	   	// single widget.
	   	return new WidgetListFactory(getApplicationContext(), intent);
	}
}
