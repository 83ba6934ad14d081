/*
 * Every method locks the list, so the typesetting thread can add and remove pages while other
 * threads read sizes and indexes.
 */
package com.jb.reader.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * The typeset pages at hand, in reading order.
 */
public class BookList
{
	private List<Book> books = new ArrayList<Book>();

	// a new typesetting run starts: the old pages go
	public synchronized void reset()
	{
		books.clear();
	}

	// the typesetter stops: the pages and their kept geometry go
	public synchronized void clear()
	{
		for(int i = 0; i < books.size(); i++)
			books.get(i).setCacheEnabled(false);
		books.clear();
	}

	public synchronized int size()
	{
		return books.size();
	}

	public synchronized Book get(int index)
	{
		return books.get(index);
	}

	public synchronized int indexOf(Book book)
	{
		return books.indexOf(book);
	}

	/**
	 * Package-private: only layout-package code inserts or removes whole chunks of pages.
	 */
	synchronized void addAll(int index, List<Book> pages)
	{
		books.addAll(index, pages);
	}

	synchronized void removeAll(List<Book> pages)
	{
		books.removeAll(pages);
	}
}
