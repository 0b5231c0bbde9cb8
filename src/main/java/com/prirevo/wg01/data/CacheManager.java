package com.prirevo.wg01.data;

import java.util.Map;

public final class CacheManager {

	BitmapCache bitmapCache;
	private static CacheManager instance = null;
	private Map entries;

	static String logTag = "Mylog";

	public static synchronized CacheManager getInstance() {
		return instance;
	}

	public final void clearCache() {
		bitmapCache.clear();
		entries.clear();
	}
}
