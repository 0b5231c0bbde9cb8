/*
 * Holds one photo's name, file path, title and timestamp, fixed at construction, plus a mutable
 * checked flag that starts false. The grid adapter loads the file from the path, and the checkbox
 * listener and selection mode write the flag.
 */
package com.prirevo.wg01.data;

public final class PhotoItem {

	private String name;
	private String path;
	private String title;
	private Long timestamp;
	private boolean checked;
	
	public PhotoItem(String name, String path, String title, Long timestamp) {
		this.name = name;
		this.path = path;
		this.title = title;
		this.timestamp = timestamp;
		checked = false;
	}
	
	// ----------- getters & setters ------------
	public final String getName() {
		return this.name;
	}
	
	public final String getPath() {
		return this.path;
	}
	
	public final boolean isChecked() {
		return checked;
	}
	
	public final void setChecked(boolean c) {
		checked = c;
	}
}
