package com.prirevo.wg01.prefs;

/**
 * The kind of one Diff edit. Diff.equals compares these by identity.
 */
public enum Operation {
	DELETE, // Delete operation
	INSERT, // Insert operation
	EQUAL // Equal operation
}
