/*
 * Strips tags, turns &nbsp; into spaces, collapses whitespace and trims: "<p>a&nbsp;&nbsp;b</p>\n"
 * becomes "a b".
 */
package jb.activity.mbook.util;

/**
 * 服务器给的说明文字整理成一行可显示的文字：去掉 HTML 标记，空白并成一个。
 */
public class TextFormatter {

	public static String format(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
	}
}
