/*
 * Groups the result of typesetting one chunk: every screen line in order and the Book pages cut
 * from them, tied to the page size used.
 */
package com.jb.reader.layout;

import android.util.Size;

import com.jb.reader.epub.model.PageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One chunk typeset for one page size: all its lines and the pages they fill.
 */
public class PageInfo
{
	public Size size;
	public Paragraph item;
	public PageEntry entry;
	public float marginTop;
	public List<LineInfo> lines = new ArrayList<LineInfo>();
	public List<Book> books = new ArrayList<Book>();

	public PageInfo(Size size, Paragraph item, float marginTop)
	{
		this.size = size;
		this.item = item;
		this.entry = item.entry;
		this.marginTop = marginTop;
	}

	// the page holding the chunk offset; the last page for offsets past the end
	public Book pageAt(int offset)
	{
		// Pages are ordered with rising endOffset, so the first end above offset marks its page;
		// ends 300, 620, 900 put offset 450 on the second. Needs at least one page, which paginate
		// always adds.
		for(int i = 0; i < books.size(); i++)
		{
			if(offset < books.get(i).endOffset)
				return books.get(i);
		}
		return books.get(books.size() - 1);
	}
}
