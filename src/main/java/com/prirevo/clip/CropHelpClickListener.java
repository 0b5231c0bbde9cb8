/*
 * Dialog click listener that, if the dialog's checkbox is ticked, records that the
 * JavaScript-disabled warning was shown, then shows the crop help whether ticked or not.
 */
package com.prirevo.clip;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CropHelpClickListener implements DialogInterface.OnClickListener {
	final CheckBox checkBoxView;
	final actWidgetClipHelper actWidgetClipHelper;
	
	CropHelpClickListener(actWidgetClipHelper helper, CheckBox checkBox) {
		this.actWidgetClipHelper = helper;
		this.checkBoxView = checkBox;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBoxView.isChecked() == true) 
		{
			this.actWidgetClipHelper.helpTips.setJavascriptDisableWarningShown();
		}
		
		this.actWidgetClipHelper.showCropHelp();
	}
}
