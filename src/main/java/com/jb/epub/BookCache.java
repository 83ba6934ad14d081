/*
 * Process-wide cache of up to three open books, found again by id, format and path, which closes
 * the oldest book when a fourth is added.
 */
package com.jb.epub;

import java.util.ArrayList;
import java.util.List;

public class BookCache
{
	private static BookCache instance = null;
	private List openBooks = new ArrayList(3);
	
	private BookCache()
	{
		
	}
	
	public static BookCache getInstance()
	{
		if(null == instance)
		{
			instance = new BookCache();
		}
		
		return instance;
	}
	
	private void addToCache(Book book)
	{
		// Eviction takes index 0 and getBook does not move hits, so books are closed in the order
		// they were added.
		while(openBooks.size() >= 3)
		{
			Book bookRemoved = (Book) openBooks.get(0);
			bookRemoved.close();
			openBooks.remove(0);
		}
		openBooks.add(book);
	}
	
	public Book getBook(int bookId, int format, String path)
	{
		Book book = null;
		
		// A format of zero or less is replaced by the one taken from the path's extension.
		if(!Book.isValidId(format))
		{
			format = Book.formatFromFileName(path);
		}
		
		for(int i = 0; i < openBooks.size(); ++i)
		{
			Book temp = (Book) openBooks.get(i);
			if(temp.matchesKey(bookId, format, path))
			{
				return temp;
			}
		}
		
		book = Book.open(bookId, format, path);
		
		if(null == book)
		{
			
		}
		else
		{
			// Cached state from restore is preferred; otherwise load parses the file and save
			// writes that state, and a book that does neither is dropped and null returned.
			if(book.restore())
				addToCache(book);
			else if(book.load())
			{
				addToCache(book);
				book.save();
			}
			else
			{
				book = null;
			}
		}
		
		return book;
	}
}
