// Stand-in for the ad SDK's logger (not rebuilt here): a() logs information, b() warnings.
package com.google.android.gms.internal;

import android.util.Log;

public final class ej {
	public static void a(String message) {
		Log.i("Ads", message);
	}

	public static void b(String message) {
		Log.w("Ads", message);
	}
}
