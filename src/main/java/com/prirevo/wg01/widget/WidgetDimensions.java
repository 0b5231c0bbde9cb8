/*
 * Derives pixel sizes for widget snapshots from the default display width and the launcher column
 * count. The constructor reads the screen and picks and saves a column count if none is stored.
 * For widget type 2 it also loads the 4x2 layout dimensions, which calcSnapshotWidth then uses;
 * for other types those dimensions stay 0.
 */
package com.prirevo.wg01.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.prirevo.clip.R;
import com.prirevo.wg01.prefs.WidgetPrefs;

public final class WidgetDimensions {
	private int screenWidth;
	private int screenHeight;
	private float shadowPadding;
	private float cellWidth;
	private float snapshotPadding;
	private float widgetHeight;
	private float widgetPadding;
	private float headerHeight;
	private int widgetType = 0;
	private Context context = null;
	private int columns;
	private String tag = "[AppWidgetDimension]";

	public WidgetDimensions(Context context, int widgetType) {
		this.widgetType = widgetType;
		this.context = context;
		Resources res = context.getResources();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		shadowPadding = res.getDimension(R.dimen.widget_shadow_padding);
		// Adaptive column number based on screen dpi.
		WidgetPrefs settings = new WidgetPrefs(context, -1);
		columns = settings.getLauncherMaxColumn();
		// With no stored count, medium density uses 8 columns on screens at least 800 px wide,
		// high and extra-high density use 5, and everything else uses 4. The choice is saved so
		// later instances reuse it.
		if (columns == 0) {
			switch (context.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_MEDIUM:
				columns = screenWidth >= 800 ? 8 : 4;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				columns = screenWidth >= 800 ? 5 : 4;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				columns = screenWidth >= 800 ? 5 : 4;
				break;
			default:
				columns = 4;
			}
			settings.setLauncherMaxColumn(columns);
		}
		switch (widgetType) {
			case 2:
				// This is four cells of the grid: a 480 px screen with 4 columns gives 480.
				cellWidth = screenWidth * 4 / columns;
				widgetHeight = res.getDimension(R.dimen.widget4x2_height);
				widgetPadding = res.getDimension(R.dimen.widget4x2_padding);
				headerHeight = res.getDimension(R.dimen.widget4x2_header_height);
				snapshotPadding = res.getDimension(R.dimen.widget4x2_snapshot_padding);
				break;
			default:
				break;
		}
	}

	public final int calcSnapshotWidth(int columns) {
		// Integer division comes first, so 720 px and 2 of 5 columns gives 288. Both paddings are
		// then taken off twice and the shadow once.
		return (int) (screenWidth * columns / this.columns - snapshotPadding * 2 - widgetPadding * 2 - shadowPadding);
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

}
