/*
 * Converts display text only when the language check passes, creating one shared ICU
 * transliterator on first use and reusing it after.
 */
package com.jb.lib.text.util;

import android.icu.text.Transliterator;

import com.chick.read.NorroBexApplication;

/**
 * Shows server text (simplified Chinese) in traditional characters when the app's language is
 * traditional Chinese (zh_TW); otherwise unchanged.
 */
public class TextConverter
{
	private static Transliterator toTraditional = null;

	/**
	 * Synchronized so the lazy creation happens once and the shared transliterator is used by one
	 * caller at a time; null text comes back as null.
	 */
	public static synchronized String convert(String text)
	{
		if(null == text || !NorroBexApplication.getLanguage().startsWith("zh_TW"))
			return text;
		if(null == toTraditional)
			toTraditional = Transliterator.getInstance("Hans-Hant");
		return toTraditional.transliterate(text);
	}
}
