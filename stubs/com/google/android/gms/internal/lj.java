// Stand-in for the ad SDK's ad manager (not rebuilt here): a load only has ll schedule the next one.
package com.google.android.gms.internal;

public final class lj {
	final ll a = new ll(this);

	public void a(z request) {
		ej.a("Loading ad.");
		a.a(request);
	}
}
