package com.prirevo.clip;

import com.prirevo.wg01.data.PhotoItem;

import java.util.Comparator;

final class SnapshotNameComparator implements Comparator<Object> {
	final SnapshotScanTask scanTask;
	
	SnapshotNameComparator(SnapshotScanTask paramAsyncClass) { this.scanTask = paramAsyncClass; }
	
	public final int compare(Object paramPhotoItem1, Object paramPhotoItem2) {
		// The arguments are swapped, so names sort in descending order and "b" comes before "a".
		return ((PhotoItem)paramPhotoItem2).getName().compareTo(((PhotoItem)paramPhotoItem1).getName());
	}
}
