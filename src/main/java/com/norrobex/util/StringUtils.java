/*
 * Regex checks for digit strings, phone numbers and verification codes, plus pulling a code out of
 * an SMS text, building URLs and cover addresses, and cleaning chapter text. All checks use
 * String.matches, so the pattern must cover the whole text, and they return false for null.
 */
package com.norrobex.util;

import com.norrobex.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本的判断与提取：数字、手机号、验证码、地址等。
 */
public class StringUtils {

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	/** 是否只由数字组成（非空） */
	public static boolean isNumeric(String text) {
		// \d+ needs at least one digit, so an empty string is false.
		return text != null && text.matches("\\d+");
	}

	public static boolean isDigitsOnly(String text) {
		return isNumeric(text);
	}

	/** 11 位手机号 */
	public static boolean isMobile(String text) {
		// Eleven digits in all, starting with 1.
		return text != null && text.matches("1\\d{10}");
	}

	public static boolean isPhoneNumber(String text) {
		return isMobile(text);
	}

	/** 座机号：区号-号码，或 7~8 位号码 */
	public static boolean isTelephone(String text) {
		// E.g. "010-12345678", "01012345678" and "1234567" match; an area code needs a leading 0
		// and then 2 or 3 more digits.
		return text != null && text.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/** 4~6 位数字的验证码 */
	public static boolean isVerifyCode(String text) {
		return text != null && text.matches("\\d{4,6}");
	}

	/** 第一处匹配 regex 的文字，没有时返回空串 */
	public static String match(String text, String regex) {
		if (text == null) {
			return "";
		}
		Matcher m = Pattern.compile(regex).matcher(text);
		// The pattern is compiled on every call.
		return m.find() ? m.group() : "";
	}

	/** 从短信中取验证码：短信须含 signKey（为空时不限），取其中的 4~6 位数字 */
	public static String extractCode(String message, String signKey) {
		if (message == null || (isNotEmpty(signKey) && message.indexOf(signKey) < 0)) {
			return "";
		}
		// find takes the first run of 4 to 6 digits, and from a longer run it takes the first six,
		// so "12345678" gives "123456".
		return match(message, "\\d{4,6}");
	}

	/** 去掉地址两端的空白，补上 http:// */
	public static String normalizeUrl(String url) {
		if (url == null) {
			return "";
		}
		url = url.trim();
		if (url.length() > 0 && url.indexOf("://") < 0) {
			url = "http://" + url;
		}
		return url;
	}

	/** 网络书的封面地址 */
	public static String getCoverPath(String bookKey) {
		return AppConfig.serverBaseUrl + "/cover/" + bookKey + ".jpg";
	}

	/** 章节正文：统一换行，去掉两端空白 */
	public static String formatPageContent(String content) {
		if (content == null) {
			return "";
		}
		// CRLF is replaced first so it becomes one newline, not two; lone CRs are replaced after
		// it.
		return content.replace("\r\n", "\n").replace('\r', '\n').trim();
	}
}
