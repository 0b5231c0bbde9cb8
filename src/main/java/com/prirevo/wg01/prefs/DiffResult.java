/*
 * Holds two texts and the list of differences between them; the constructor and fields are
 * protected and the class is final, so only this package can build or read one.
 */
package com.prirevo.wg01.prefs;

import java.util.List;

public final class DiffResult {

	protected String text1;
	protected String text2;
	protected List diffs;

	protected DiffResult(String text1, String text2, List diffs) {
		this.text1 = text1;
		this.text2 = text2;
		this.diffs = diffs;
	}

}
