/*
 * Keeps navigation history as a list with a cursor, much like a browser's back and forward stack.
 * Pushing an entry drops every entry after the cursor and moves the cursor onto the new entry.
 * back and forward step the cursor and return the entry there, or null when already at the start
 * or end.
 */
package com.prirevo.framework;

import java.util.ArrayList;

public final class BrowserHistory extends ArrayList{
	
	private final String logTag = "[BrowserHistory]";
	
	/**
	 * -1 while empty; otherwise the index of the current entry.
	 */
	private int currentIndex = -1;

	public final boolean add(Object o) {
		return push((HistoryEntry) o);
	}
	
	public final boolean push(HistoryEntry a_history) {
		boolean result = false;
		HistoryEntry entry;
		// A push whose URL equals the current entry's is ignored and returns false.
		if (currentIndex >= 0) {
			entry = (HistoryEntry) this.get(currentIndex);
			if (entry.url.equals(a_history.url))
				return result; //fix to 2 history entries identical
		}
		//1st clear all routes above current entry
		for (int i = this.size() - 1; i > currentIndex; i--) {
			this.remove(i);
		}
		
		currentIndex++;
		result = super.add(a_history);
		return result;
	}

  public final void clear() {
	  currentIndex = -1;
	  super.clear();
  }

  public final HistoryEntry back() {
	  HistoryEntry result = null;
	  if (currentIndex > 0) {
		  currentIndex-- ;
		  result = (HistoryEntry)this.get(currentIndex);
	  }
	  return result;
  }

  public final HistoryEntry forward() {
	  HistoryEntry result = null;
	  if (currentIndex < (this.size() - 1)) {
		  currentIndex++;
		  result = (HistoryEntry)this.get(currentIndex);
	  }
	  return result;
  }

  public final boolean canGoBack() {
    return (currentIndex > 0) && (this.size() > 0);
  }

  public final boolean canGoForward() {
    return (currentIndex >= 0) && (currentIndex < this.size() - 1);
  }
}
