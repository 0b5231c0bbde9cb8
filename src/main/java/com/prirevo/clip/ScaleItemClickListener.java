package com.prirevo.clip;

import android.view.View;
import android.widget.AdapterView;

final class ScaleItemClickListener implements AdapterView.OnItemClickListener {
	final String[] values;
	final actWidgetClipHelper actWidgetClipHelper;

	ScaleItemClickListener(actWidgetClipHelper helper, String[] values) { 
		this.actWidgetClipHelper = helper; 
		this.values = values;
	}

	public final void onItemClick(AdapterView<?> parent, View listItem, int position, long id) {
		// An entry such as "75%" is stored as 75. An entry that is not a number once % is removed
		// throws NumberFormatException. Dialog 3 is closed before the capture starts.
		actWidgetClipHelper.widgetState.setClipPercentage(Integer.parseInt(values[position].replace("%", "")));
    	actWidgetClipHelper.dismissDialog(3);
		actWidgetClipHelper.captureRegion();
	}
}
