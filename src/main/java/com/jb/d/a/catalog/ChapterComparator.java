/*
 * Orders chapters by ascending id through the difference a.id - b.id, e.g. 5 against 12 gives -7;
 * a null on either side counts as equal.
 */
package com.jb.d.a.catalog;

import java.util.Comparator;

public class ChapterComparator implements Comparator {
	public ChapterComparator() {
		super();
	}

	public int compareChapters(ChapterItem a, ChapterItem b) {
		if (a == null || b == null) {
			return 0;
		}
		return a.id - b.id;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareChapters((ChapterItem) a, (ChapterItem) b);
	}
}
