// Stand-in for the ad SDK's request (not rebuilt here): wraps the internal request object.
package com.google.android.gms.ads;

import com.google.android.gms.internal.z;

public final class AdRequest {
	final z a = new z();

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
