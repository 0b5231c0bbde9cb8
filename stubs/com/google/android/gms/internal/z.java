// Stand-in for the ad SDK's internal request (not rebuilt here): carries nothing.
package com.google.android.gms.internal;

public final class z {
}
