/*
 * One history item holding a URL; every constructed entry has initial set to false.
 */
package com.prirevo.framework;

public final class HistoryEntry  {
	public String url = "";
	public boolean initial = true;
	
	public HistoryEntry(String a_URL){
		this.url = a_URL;
		initial = false;
	}
}
