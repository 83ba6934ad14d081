/*
 * Splits a text entry into one LineItem per source line at construction; an image entry with a
 * bitmap gets no items, and non-string content counts as empty text.
 */
package com.jb.reader.layout;

import android.graphics.Bitmap;

import com.jb.reader.epub.model.PageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A chunk of a book (one PageEntry) ready to be typeset: its text split at line breaks into
 * LineItems, or the picture of an image entry.
 */
public class Paragraph extends LineItem
{
	public PageEntry entry;
	public Bitmap image;
	private List<LineItem> items = new ArrayList<LineItem>();

	public Paragraph(PageEntry entry, Bitmap image)
	{
		super(entry.content instanceof String ? (String) entry.content : "", 0);
		this.entry = entry;
		this.image = image;
		spec = 7;
		int start = 0;
		// Runs while start <= length, so text ending in a newline, or empty text, still yields a
		// final empty item. Example: "ab\r\ncd" gives "ab" at 0 and "cd" at 4, the carriage return
		// dropped.
		while(null == image && start <= text.length())
		{
			int end = text.indexOf('\n', start);
			if(end < 0)
				end = text.length();
			int cut = end > start && '\r' == text.charAt(end - 1) ? end - 1 : end;
			items.add(new LineItem(text.substring(start, cut), start));
			start = end + 1;
		}
	}

	public List<LineItem> getItems()
	{
		return items;
	}
}
