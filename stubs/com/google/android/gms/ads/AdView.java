// Stand-in for the ad banner of the ad SDK (not rebuilt here): a blank view whose loads go through
// the internal ad manager, which schedules the next refresh. Nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.internal.lj;

public class AdView extends View {
	private final lj manager = new lj();

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		manager.a(request.a);
	}
}
