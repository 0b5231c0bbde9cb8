/*
 * Caches three snapshot dimensions from resources in static fields, and getSliceHeight returns 0
 * until loadSnapDimensions has run with a Context.
 */
package com.prirevo.wg01.prefs;

import android.content.Context;

import com.prirevo.clip.R;

public final class SnapSizes {

	private static int thumbWidth = 0;
	private static int sliceHeight = 0;
	private static int thumbHeight = 0;

	public static int getSliceHeight() {
		return sliceHeight;
	}
	
	public static void loadSnapDimensions(Context context) {
		// getDimension returns pixels as a float, and the int cast truncates toward zero.
		thumbWidth = (int) context.getResources().getDimension(R.dimen.snap_thumb_width);
		thumbHeight = (int) context.getResources().getDimension(R.dimen.snap_thumb_height);
		sliceHeight = (int) context.getResources().getDimension(R.dimen.snap_slice_height);	
	}

}
