// Stand-in for the ad SDK's refresh runnable (not rebuilt here): the refresh ll posts loads the kept
// request again.
package com.google.android.gms.internal;

final class lm implements Runnable {
	private final ll a;
	private final lj b;

	lm(ll refresher, lj manager) {
		a = refresher;
		b = manager;
	}

	public void run() {
		a.c = false;
		b.a(a.b);
	}
}
