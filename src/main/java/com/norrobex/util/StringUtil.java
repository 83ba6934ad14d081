/*
 * Formats and parses dates as text with a fixed default pattern, and checks whether text starts
 * with a Chinese character.
 */
package com.norrobex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期文本与字符判断。
 */
public class StringUtil {
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String fromChars(char[] chars, int offset, int count) {
		return new String(chars, offset, count);
	}

	public static String formatDate(Date date, String pattern) {
		// A null date gives an empty string, and a new formatter is made per call.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** 按 yyyy-MM-dd HH:mm:ss 格式 */
	public static String formatDate(Date date) {
		return formatDate(date, DATE_PATTERN);
	}

	/** 按 yyyy-MM-dd HH:mm:ss 解析，解析不了时返回 1970 年起点 */
	public static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(DATE_PATTERN).parse(text);
		} catch (ParseException e) {
			// Unparsable text gives Date(0) rather than null.
			return new Date(0);
		}
	}

	/** 第一个字是否汉字 */
	public static boolean isChinese(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		char c = text.charAt(0);
		// Only the first char is tested against that range; later characters do not matter.
		return c >= 0x4E00 && c <= 0x9FA5;
	}
}
