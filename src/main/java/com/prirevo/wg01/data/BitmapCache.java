/*
 * Caches bitmaps by long key through soft references. A newest-first list also keeps strong
 * references to the 50 most recent puts, so those cannot be collected; older bitmaps stay only
 * until the garbage collector reclaims them.
 */
package com.prirevo.wg01.data;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {

	private long maxSize = 10;
	private Map softReferences = null;
	private ArrayList recentBitmaps = null;

	public BitmapCache() {
		maxSize = 50;
		softReferences = new HashMap();
		recentBitmaps = new ArrayList();
	}

	public final void put(long key, Bitmap bitmap) {
		if (bitmap == null)
			return;
		// The newest bitmap goes to index 0, and once the list passes 50 entries the oldest is
		// dropped from the end.
		recentBitmaps.add(0, bitmap);
		if (recentBitmaps.size() > maxSize)
			recentBitmaps.remove(recentBitmaps.size() -1);
		softReferences.put(key, new SoftReference(bitmap));
	}

	/**
	 * put boxes keys to Long, so a lookup must pass a Long to match; a collected entry is removed
	 * and null is returned.
	 */
	public final Object get(Object key) {
		Bitmap softBitmap = null;
		SoftReference softRef = (SoftReference) softReferences.get(key);
		if (softRef != null) {
			softBitmap = (Bitmap) softRef.get();
			if (softBitmap == null) {
				softReferences.remove(key);
				softBitmap = null;
			}
		}
		return softBitmap;
	}

	public final void clear() {
		recentBitmaps.clear();
		softReferences.clear();
	}
}
