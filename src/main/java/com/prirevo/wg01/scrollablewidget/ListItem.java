/*
 * Holds one list row: the slice index and the image path read from the provider's cursor.
 */
package com.prirevo.wg01.scrollablewidget;

final class ListItem {
    public int index = -1;
    public String path = "";

    public ListItem(int index, String p) {
    	this.index = index;
    	path = p;
    }
}
