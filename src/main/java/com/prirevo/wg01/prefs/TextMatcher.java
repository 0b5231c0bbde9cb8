package com.prirevo.wg01.prefs;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

import java.util.ArrayList;
import java.util.List;

/**
 * Character diff of two texts, used to tell how much of a page's content is unchanged.
 */
public final class TextMatcher {

	/** diffs text1 against text2 character by character **/
	public DiffResult compare(String text1, String text2) {
		List<AbstractDelta<Character>> deltas = DiffUtils.diff(chars(text1), chars(text2)).getDeltas();
		List diffs = new ArrayList();
		int position = 0;
		for (AbstractDelta<Character> delta : deltas) {
			int start = delta.getSource().getPosition();
			int end = start + delta.getSource().size();
			int target = delta.getTarget().getPosition();
			if (start > position) {
				diffs.add(new Diff(Operation.EQUAL, text1.substring(position, start)));
			}
			if (end > start) {
				diffs.add(new Diff(Operation.DELETE, text1.substring(start, end)));
			}
			if (delta.getTarget().size() > 0) {
				diffs.add(new Diff(Operation.INSERT, text2.substring(target, target + delta.getTarget().size())));
			}
			position = end;
		}
		if (position < text1.length()) {
			diffs.add(new Diff(Operation.EQUAL, text1.substring(position)));
		}
		return new DiffResult(text1, text2, diffs);
	}

	/** number of characters the two texts share, in EQUAL diffs **/
	public static int countMatches(DiffResult result) {
		int count = 0;
		for (Object diff : result.diffs) {
			if (((Diff) diff).operation == Operation.EQUAL) {
				count += ((Diff) diff).text.length();
			}
		}
		return count;
	}

	private static List<Character> chars(String text) {
		List<Character> list = new ArrayList<Character>(text.length());
		for (int i = 0; i < text.length(); i++) {
			list.add(text.charAt(i));
		}
		return list;
	}
}
