/*
 * Wraps an AscendingComparator and swaps the arguments, so every order, including the
 * case-sensitive tie-break, is reversed.
 */
package jb.activity.mbook.business.bookimport.until;

import java.util.Comparator;

/**
 * 按书名拼音降序，与 AscendingComparator 相反。
 */
public class DescendingComparator implements Comparator {

	final PinyinSorter sorter;
	private final AscendingComparator ascending;

	public DescendingComparator(PinyinSorter sorter) {
		this.sorter = sorter;
		this.ascending = new AscendingComparator(sorter);
	}

	@Override
	public int compare(Object a, Object b) {
		return ascending.compare(b, a);
	}
}
