/*
 * Comparator over BookItems that compares pinyin keys and caches each key on its item, so an item
 * is converted only once.
 */
package jb.activity.mbook.business.bookimport.until;

import java.util.Comparator;

import jb.activity.mbook.business.bookimport.BookItem;

/**
 * 按书名拼音升序；中文书名按拼音，其余按原字符，不分大小写。
 */
public class AscendingComparator implements Comparator {

	final PinyinSorter sorter;

	public AscendingComparator(PinyinSorter sorter) {
		this.sorter = sorter;
	}

	/** Fills the item's pinyin from its whole name the first time it is compared. */
	static String keyOf(BookItem item) {
		if (item.pinyin == null) {
			item.pinyin = PinyinConverter.getInstance().toPinyin(item.getName());
		}
		return item.pinyin;
	}

	@Override
	public int compare(Object a, Object b) {
		int result = keyOf((BookItem) a).compareToIgnoreCase(keyOf((BookItem) b));
		// Ties on the ignore-case key fall back to a case-sensitive name comparison; e.g. "Abc"
		// and "abc" share a key, and 'A' (65) before 'a' (97) puts "Abc" first.
		return result != 0 ? result : ((BookItem) a).getName().compareTo(((BookItem) b).getName());
	}
}
