package com.lantemex;

/**
 * Where a delivered bitmap came from.
 */
public enum LoadedFrom {
	DISK
}
