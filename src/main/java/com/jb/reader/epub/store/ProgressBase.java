/*
 * Thin serializable wrapper over an ArrayList: indexes follow List rules, so get or remove outside
 * 0 to size-1 throws, and addChapter is the same as appending with add.
 */
package com.jb.reader.epub.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a book in reading order (ChapterInfo2 items); stored with the book.
 */
public class ProgressBase implements Serializable
{
	private List items = new ArrayList();

	public int size()
	{
		return items.size();
	}

	public Object get(int index)
	{
		return items.get(index);
	}

	public void add(Object item)
	{
		items.add(item);
	}

	public void add(int index, Object item)
	{
		items.add(index, item);
	}

	public Object remove(int index)
	{
		return items.remove(index);
	}

	public void addChapter(Object chapter)
	{
		items.add(chapter);
	}
}
