/*
 * Comparator that sorts PhotoItem objects by name in descending order.
 */
package com.prirevo.clip;

import com.prirevo.wg01.data.PhotoItem;

import java.util.Comparator;

final class SnapshotNameComparator implements Comparator<Object> {
	final SnapshotScanTask scanTask;
	
	SnapshotNameComparator(SnapshotScanTask scanTask) { this.scanTask = scanTask; }
	
	public final int compare(Object first, Object second) {
		// Swapping the arguments reverses the order: for names "a" and "b" it returns a positive
		// value, so "b" comes first.
		return ((PhotoItem)second).getName().compareTo(((PhotoItem)first).getName());
	}
}
