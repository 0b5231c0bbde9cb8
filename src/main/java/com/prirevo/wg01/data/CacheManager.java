/*
 * Lazily creates one shared holder of a BitmapCache and a map, and clearCache empties both.
 * getInstance is synchronized, so concurrent first calls share a single instance.
 */
package com.prirevo.wg01.data;

import java.util.HashMap;
import java.util.Map;

public final class CacheManager {

	BitmapCache bitmapCache = new BitmapCache();
	private static CacheManager instance = null;
	private Map entries = new HashMap();

	static String logTag = "Mylog";

	public static synchronized CacheManager getInstance() {
		if (instance == null)
			instance = new CacheManager();
		return instance;
	}

	public final void clearCache() {
		bitmapCache.clear();
		entries.clear();
	}
}
