/*
 * Base type for one opened book of a given format. The static open factory maps a format code to a
 * subclass, and the constructor makes sure the book's cache directory, keyed by id and file name,
 * exists. Subclasses supply loading, saving and restoring cached state and the page walk over
 * PageEntry objects, while a few navigation methods get defaults here.
 */
package com.jb.epub;

import android.graphics.Bitmap;

import com.jb.reader.epub.model.ChapterTitles;
import com.jb.reader.epub.model.PageEntry;
import com.jb.reader.storage.AppStorage;

import java.io.File;

public abstract class Book implements Readable
{
	/**
	 * Root of every book's cache directory, built once from the app storage root when the class
	 * loads.
	 */
	final protected static String booksRoot = AppStorage.getRoot() + "/books";;
	/**
	 * Stays -1 until a subclass records a failure code, as TxtBook does when opening its reader.
	 */
	int errorCode = -1;
	String lastText = "";
	
	public int bookId;
	public int format;
	public String path;
	
	public Book(int bookId, int format, String path)
	{
		this.bookId = bookId;
		this.format = format;
		this.path = path;
		
		// 创建缓存目录
		if(null != path)
		{
			// cacheDirFor ends with a separator, and mkdirs also makes any missing parents under
			// booksRoot.
			File file = new File(cacheDirFor(bookId, path));
			if(!file.exists() || !file.isDirectory())
			{
				file.mkdirs();
			}
		}
	}
	
	public static int formatFromFileName(String fileName)
	{
		int retValue = -1;
		
		if(null != fileName)
		{
			// ext keeps the dot and is lowercased, so "Story.TXT" gives ".txt" and format 2; a
			// name with no dot or an unknown extension gives -1.
			int point = fileName.lastIndexOf('.');
			if(point >= 0)
			{
				String ext = fileName.substring(point);
				if(null != ext && ext.length() > 0)
				{
					ext = ext.toLowerCase();
					if(ext.equals(".epub"))
						retValue = 1;
					else if(ext.equals(".txt"))
						retValue = 2;
					else if(ext.equals(".umd"))
						retValue = 3;
					else if(ext.equals(".pdf"))
						retValue = 4;
				}
			}
		}
		
		return retValue;
	}
	
	// 打开一个电子书
	// bookId 一本书反复打开的一个唯一标识
	// format 文件格式
	// fullPath 文件完整路径
	public static Book open(int bookId, int format, String fullPath)
	{
		Book retValue = null;
		if(null != fullPath)
		{
			File file = new File(fullPath);
			if(file.exists() && file.isFile())
			{
				// Only codes 1, 2 and 3 build a book; 4 and every other code leave the result
				// null, as does a missing path or one that is not a regular file.
				switch(format)
				{
				case 1:
					retValue = new EpubBook(bookId, fullPath);
					break;
					
				case 2:
					retValue = new TxtBook(bookId, fullPath);
					break;
					
				case 3:
					retValue = new UmdBook(bookId, fullPath);
					break;
					
				}
			}
		}
		
		return retValue;
	}
	
	public static boolean isValidFormat(int format)
	{
		return (format == 1) || 
				(format == 2) || 
				(format == 3) || 
				(format == 4);
	}
	
	public static boolean isValidId(int bookId)
	{
		// Ids start at 1; zero and negatives count as invalid.
		return bookId > 0;
	}
	
	protected String infoFilePath()
	{
		// The info file sits inside the book's cache directory because cacheDirFor already ends
		// with a separator.
		return cacheDirFor(bookId, path) + "bookinfo";
	}
	
	public static String cacheDirFor(int bookId, String fullPath)
	{
		String retValue = null;
		if(null == fullPath)
		{
			
		}
		else
		{
			File file = new File(fullPath);
			String fileName = file.getName();
			int point = fileName.lastIndexOf('.');
			// Only the last extension is dropped: bookId 7 and "/sdcard/a.b.txt" give booksRoot +
			// "/a.b_7/".
			String shortName = fileName.substring(0, point);
			retValue = booksRoot + File.separator + shortName + "_" + bookId + File.separator;
		}
		
		return retValue;
	}
	
	// 对比电子书的唯一标识
	public boolean matchesKey(int bookId, int format, String path)
	{
		// All three must match, and the path is compared as an exact string.
		return (this.bookId == bookId) && 
				(this.format == format) && 
				(this.path.compareTo(path) == 0);
	}
	
	public abstract boolean load();
	
	public abstract void save();
	
	public abstract void reset();
	
	// 返回加载的状态
	public abstract boolean restore();
	public abstract ChapterTitles buildToc();

	public int pageIndexAt(int chapter, int offset)
	{
		return -1;
	}
	
	@Override
	public abstract String textAt(int chapter, int offset);
	public abstract PageEntry pageAt(int chapter, int offset);
	public abstract PageEntry pageAtOffset(int offset, int type);
	public abstract PageEntry pageAtRatio(float ratio);
	public abstract float progressOf(int chapter, int offset);
	
	public boolean isFirstPage(PageEntry page)
	{
		return false;
	}
	
	public abstract PageEntry nextPage(PageEntry page);
	public abstract PageEntry previousPage(PageEntry page);
	
	public boolean isAtEnd(PageEntry page)
	{
		return false;
	}
	
	public abstract boolean isPageAtEnd(PageEntry page);
	
	public boolean isAdjacent(PageEntry item1, PageEntry item2)
	{
		boolean retValue = true;
		
		if(null == item1 || null == item2 ||
				item1.getBookId() != bookId ||
				item2.getBookId() != bookId)
		{
			retValue = false;
		}
		else
		{
			// Adjacent means the next index in the same chapter, or index 0 of the next chapter
			// when item1 is the last page of its chapter as isPageAtEnd reports; (2,5) to (2,6)
			// counts, and so does (2,9) to (3,0) with (2,9) at its end.
			if(item1.getChapter() == item2.getChapter() &&
					item1.getIndex() + 1 == item2.getIndex())
			{
			}
			else if(0 == item2.getIndex() && 
					item1.getChapter() + 1 == item2.getChapter() &&
					isPageAtEnd(item1))
			{
			}
			else
			{
				retValue = false;
			}
		}
		
		return retValue;
	}
	
	public abstract void close();
	
	public abstract Bitmap coverBitmap();
	
	public abstract Bitmap renderPage(Object page, 
			int width, int height, int density, int secondPage);
	
	// 回调用以通知有新章节内容加载完毕
	@Override
	public void onPageLoaded(PageEntry page, 
			boolean lastPage, boolean pageOk, boolean tocReady)
	{
	}
}
