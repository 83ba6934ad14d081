/*
 * Lazily created shared converter that maps each Chinese character of a string to its toneless
 * lowercase pinyin through pinyin4j, with a per-character cache. AscendingComparator reaches
 * toPinyin through getInstance, and release empties the cache.
 */
package jb.activity.mbook.business.bookimport.until;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;

/**
 * 汉字转拼音（pinyin4j），供书名排序使用。The live instance is the static dictionary; PinyinSorter
 * releases it when a search ends and the next getInstance builds a new one.
 */
public class PinyinConverter {

	/**
	 * Package-visible static instance; getInstance builds a new one whenever it is null.
	 */
	static PinyinConverter dictionary;

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	private HashMap cache = new HashMap();

	private PinyinConverter() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so lü comes out as lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinConverter getInstance() {
		if (dictionary == null) {
			dictionary = new PinyinConverter();
		}
		return dictionary;
	}

	/**
	 * Each Chinese character becomes its first reading without tone, e.g. "三国" gives "sanguo";
	 * other characters are kept as they are.
	 */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		// text must not be null, since its length is read at once.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The key is the boxed char; every character, Chinese or not, is cached after its
			// first lookup.
			String py = (String) cache.get(c);
			if (py == null) {
				// The character itself is the default and stays when pinyin4j has no reading or
				// fails, so "三A" gives "sanA".
				py = String.valueOf(c);
				try {
					String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (readings != null && readings.length > 0) {
						// A character with several readings takes the first one pinyin4j lists.
						py = readings[0];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				cache.put(c, py);
			}
			sb.append(py);
		}
		return sb.toString();
	}

	/** 释放缓存 */
	public void release() {
		// Only the cache is emptied; the instance and its format remain.
		cache.clear();
	}
}
