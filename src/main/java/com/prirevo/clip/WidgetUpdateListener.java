/*
 * Ends the widget clip helper once selection settles. A true result starts the update service for
 * the widget and sets RESULT_OK with its id. In both cases the capture dialog is dismissed and the
 * helper finished.
 */
package com.prirevo.clip;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.prirevo.browser.comp.SelectionListener;

final class WidgetUpdateListener implements SelectionListener {
    final actWidgetClipHelper helper;

    WidgetUpdateListener(actWidgetClipHelper actWidgetClipHelper) {
        this.helper = actWidgetClipHelper;
    }

    @Override
    public final void onSelectionChanged(boolean z) {
        // On false no result is set, so the caller gets any result set earlier, or RESULT_CANCELED
        // by default.
        if (z) {
            this.helper.startUpdateService("WIDGET_INTENT_UPDATE", this.helper.widgetId);
            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.helper.widgetId);
            this.helper.setResult(Activity.RESULT_OK, intent);
        }
        this.helper.captureDialog.dismiss();
        this.helper.finish();
    }
}
