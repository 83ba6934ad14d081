/*
 * Plain-text book that builds PageEntry pages from character offsets, reading windows of up to
 * 4096 characters and cutting them back to line breaks. load detects the encoding and counts
 * characters, and ParseListener callbacks append TxtLine entries that serve as chapters and reach
 * the listener in batches. save and restore write or read this state as a GTxtKeyInfo in the
 * book's cache directory. Every read reopens the shared reader field at the needed offset.
 */
package com.jb.epub;

import android.graphics.Bitmap;

import com.jb.reader.epub.model.ChapterTitles;
import com.jb.reader.epub.model.PageEntry;
import com.jb.reader.epub.parse.EncodingDetector;
import com.jb.reader.epub.parse.ParseListener;
import com.jb.reader.control.ReaderController;
import com.jb.reader.layout.LineItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class TxtBook extends Book implements ParseListener
{
	private String encoding;
	private InputStreamReader reader = null;
	/**
	 * TxtLine entries in parse order; an entry's index serves as the chapter number in pageAt,
	 * textAt and buildToc.
	 */
	private List lines = new LinkedList();	// 分行缓存
	/**
	 * Length in characters, not bytes, as countChars measures it; every offset in this class uses
	 * the same unit.
	 */
	private int textLength = 0;
	private boolean finished = false;
	/**
	 * Character offset just past the last parsed line, or the position the parser last reported.
	 */
	private int lastOffset = 0;
	/**
	 * Lines appended since the listener last got a batch.
	 */
	private int pendingLines = 0;
	private PageListener listener = null;
	/**
	 * Set by close so that lines arriving afterwards are ignored.
	 */
	private boolean stopped = false;
	
	public TxtBook(int bookId, String path)
	{
		super(bookId, 2, path);
	}
	
	/**
	 * One read call, which may fill fewer chars than the buffer holds; an exception becomes -1, so
	 * callers only test for a positive count.
	 */
	private static int readChunk(Reader reader, char[] chars)
	{
		int read = -1;
		
		try
		{
			read = reader.read(chars);
		}
		catch(Exception e)
		{
			read = -1;
			e.printStackTrace();
		}
		
		return read;
	}
	
	private void fillState(GTxtKeyInfo state)
	{
		state.bookId = this.bookId;
		state.format = format;
		state.path = path;
		state.encoding = encoding;
		// The snapshot shares the lines list rather than copying it.
		state.pages = lines;
		state.textLength = textLength;
		state.finished = finished;
		state.offset = lastOffset;
	}
	
	private void restoreState(GTxtKeyInfo state)
	{
		if(null != state)
		{
			// bookId, format and path also come back from the file, replacing the constructor's
			// values.
			bookId = state.bookId;
			format = state.format;
			path = state.path;
			encoding = state.encoding;
			lines = state.pages;
			textLength = state.textLength;
			finished = state.finished;
			lastOffset = state.offset;
		}
	}
	
	/**
	 * Closes any previous reader, reopens the file with the detected encoding or the platform
	 * default when none is set, and skips offset characters. A failure sets errorCode: 1 for an
	 * unsupported encoding, 2 for security, 3 for file not found, 4 for other I/O. Callers read
	 * from the reader field.
	 */
	private InputStreamReader openReaderAt(int offset)
	{
		InputStreamReader retValue = null;
		
		if(null != reader)
		{
			try
			{
				reader.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		
		try
		{
			if(null == encoding || 0 == encoding.length())
				reader = new InputStreamReader(new FileInputStream(path));
			else
				reader = new InputStreamReader(new FileInputStream(path), encoding);
			
			reader.skip(offset);
			retValue = reader;
		}
		catch(UnsupportedEncodingException e)
		{
			errorCode = 1;
			e.printStackTrace();
		}
		catch(SecurityException e)
		{
			errorCode = 2;
			e.printStackTrace();
		}
		catch(FileNotFoundException e)
		{
			errorCode = 3;
			e.printStackTrace();
		}
		catch(IOException e)
		{
			errorCode = 4;
			e.printStackTrace();
		}
		
		return retValue;
	}
	
	private PageEntry readPageAt(int offset)
	{
		PageEntry page = null;
		
		// Before load has counted any text, an existing file gives one empty page in chapter -1 at
		// offset 0.
		if(0 == this.textLength)
		{
			File file = new File(path);
			if(file.exists() && file.isFile())
			{
				page = new PageEntry();
				page.setBookId(bookId);
				page.setChapter(-1);
				page.setIndex(0);
				page.offset = 0;
				page.type = 1;
				page.content = "";
				page.charIndex = 0;
			}
		}
		else
		{
			if(offset >= 0 && offset < this.textLength)
			{
				// The window spans 4096 characters on each side of offset, so offset 10000 reads
				// from 5904, asking for up to 8192 characters.
				int start = offset - 4096;
				if(start < 0)
					start = 0;
				int end = offset + 4096;
				openReaderAt(start);
				int chunkLength = end - start;
				char[] chars = new char[chunkLength];
				int offsetInChunk = 0;
				
				int read = readChunk(reader, chars);
				if(read > 0)
				{
					// Forward scan: the page starts at the first line break before offset and
					// keeps that '\n' as its first character; with none, it starts at the window
					// start.
					for(int i = 0; i < read; ++i)
					{
						if(i + start >= offset)
						{
							break;
						}
						
						if('\n' == chars[i])
						{
							offsetInChunk = i;
							break;
						}
					}
					
					// Backward scan: the page is cut just after the last line break that lies past
					// offset and not before the page start, so it ends on a whole line.
					for(int i = read - 1; i >= 0; --i)
					{
						if(i < offsetInChunk)
						{
							break;
						}
						
						if(i + start <= offset)
						{
							break;
						}
						
						if('\n' == chars[i])
						{
							read = i + 1;
							break;
						}
					}
					
					page = new PageEntry();
					page.setBookId(bookId);
					page.setChapter(lineIndexAt(offset));
					page.setIndex(0);
					// Worked case: offset 10000, start 5904 and a break at index 20 give charIndex
					// 5924 and an offset of 4076 into the content.
					page.offset = offset - start - offsetInChunk;
					page.type = 1;
					page.content = String.valueOf(chars, offsetInChunk, read - offsetInChunk);
					page.charIndex = offsetInChunk + start;
				}
			}
		}
		
		return page;
	}
	
	/**
	 * Linear search for the last entry whose offset is at or below offset, with offsets in
	 * ascending order: entries at 0, 100 and 250 and offset 120 give 1. An offset before the first
	 * entry gives 0, one past the last gives the last index, and no entries give -1.
	 */
	private int lineIndexAt(int offset)
	{
		int lineIndex = -1;
		
		if(null == lines || lines.size() < 1)
		{
			
		}
		else
		{
			if(offset < ((TxtLine) lines.get(0)).offset)
			{
				lineIndex = 0;
			}
			else
			{
				int lastLineOffset = ((TxtLine) lines.get(0)).offset;
				for(int i = 1; i < lines.size(); ++i)
				{
					TxtLine line = (TxtLine) lines.get(i);
					if(lastLineOffset <= offset && line.offset > offset)
					{
						return i - 1;
					}
					lastLineOffset = line.offset;
				}
				lineIndex = 0 < lines.size() ? lines.size() - 1 : -1;
			}
		}
		
		return lineIndex;
	}
	
	/**
	 * Type 5 pages hold an Object array whose first element is a list of LineItem, and only the
	 * first line's text counts; every other type holds a String.
	 */
	private int lengthOf(PageEntry page)
	{
		int length = 0;
		
		if(5 == page.type)
		{
			List pageLines = (List) ((Object[]) page.content)[0];
			if(pageLines.size() > 0)
			{
				LineItem line = (LineItem) pageLines.get(0);
				length = line.text().length();
			}
		}
		else
		{
			length = ((String) page.content).length();
		}
		
		return length;
	}
	
	private String defaultText()
	{
		return ReaderController.getInstance().getBookName();
	}
	
	/**
	 * Counts characters by skipping 16384 at a time from the start until skip returns nothing; an
	 * exception ends the count at what was skipped so far.
	 */
	private int countChars()
	{
		long read = 0;
		int length = 0;
		openReaderAt(0);
		try
		{
			while(true)
			{
				read = reader.skip(16384);
				if(read > 0)
				{
					length += read;
				}
				else
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return length;
	}
	
	@Override
	public boolean load()
	{
		boolean retValue = false;
		
		// 判断编码
		encoding = EncodingDetector.detect(path);
		// With no detected encoding the file is read as GBK.
		if(null == encoding)
			encoding = "GBK";
		
		// 文本长度
		textLength = countChars();

		// load always reports success; a failure to open only shows in errorCode and a zero
		// length.
		retValue = true;
		
		return retValue;
	}

	@Override
	public Bitmap renderPage(Object page, int width, int height, int density,
			int secondPage)
	{
		return null;
	}

	@Override
	public PageEntry pageAtRatio(float ratio)
	{
		// The ratio maps linearly to an offset: 0.5 of 10000 gives 5000, while 1.0 lands at or
		// past the end and is pulled back to 9990, or to 0 for text shorter than 10 characters.
		int offset = (int) (this.textLength * ratio);
		if(offset >= this.textLength)
		{
			offset = this.textLength - 10;
			if(offset < 0)
				offset = 0;
		}
		
		return readPageAt(offset);
	}

	@Override
	public PageEntry pageAt(int chapter, int offset)
	{
		int pos = offset;
		
		if(chapter >= 0 && chapter < lines.size() &&
				(chapter != 0 || lines.size() <= 0 || ((TxtLine) lines.get(0)).offset >= offset))
		{
			if(chapter >= 0 && chapter < lines.size())
			{
				TxtLine line = (TxtLine) lines.get(chapter);
				pos += line.offset;
			}
			else
			{
				pos = 0;
			}
		}
		
		return readPageAt(pos);
	}

	@Override
	public PageEntry pageAtOffset(int offset, int type)
	{
		return pageAt(offset, 0);
	}

	@Override
	public PageEntry nextPage(PageEntry page)
	{
		PageEntry retValue = null;
		// The next page starts right after this page's content, so the content length and
		// charIndex must agree.
		int length = lengthOf(page);
		int start = page.charIndex + length;
		
		if(start >= 0 && start < this.textLength)
		{
			int end = start + 4096;
			openReaderAt(start);
			int chunkLength = end - start;
			char[] ch = new char[chunkLength];
			int offsetInChunk = 0;
			
			int read = readChunk(reader, ch);
			if(read > 0)
			{
				offsetInChunk = 0;
				// Trims the window so it ends just after its last line break; a break only at
				// index 0, or no break, keeps everything read.
				for(int i = read - 1; i >= 0; --i)
				{
					if(i < offsetInChunk)
					{
						break;
					}
					
					if(i + start <= start)
					{
						break;
					}
					
					if('\n' == ch[i])
					{
						read = i + 1;
						break;
					}
				}
				
				retValue = new PageEntry();
				retValue.setBookId(bookId);
				retValue.setChapter(page.getChapter());
				// The index counts on from the page passed in, and the chapter is carried over
				// unchanged.
				retValue.setIndex(page.getIndex() + 1);
				retValue.offset = 0;
				retValue.type = 1;
				retValue.content = String.valueOf(ch, offsetInChunk, read - offsetInChunk);
				retValue.charIndex = offsetInChunk + start;
			}
		}
		
		return retValue;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public PageEntry previousPage(PageEntry page)
	{
		PageEntry retValue = null;
		// Reads up to 4096 characters before charIndex; at charIndex 0 the window is empty, the
		// read is not positive, and null is returned.
		int start = page.charIndex - 4096;
		if(start < 0)
			start = 0;
		
		if(start >= 0 && start < this.textLength)
		{
			int end = page.charIndex;
			openReaderAt(start);
			int chunkLength = end - start;
			char[] ch = new char[chunkLength];
			int offsetInChunk = 0;
			
			int read = readChunk(reader, ch);
			if(read > 0)
			{
				// The content starts at the first line break the scan meets, kept as its first
				// character, or at the window start if none, and runs to the end of what was read.
				for(int i = 0; i < read; ++i)
				{
					if(i >= start)
					{
						break;
					}
					
					if('\n' == ch[i])
					{
						offsetInChunk = i;
						break;
					}
				}
				
				retValue = new PageEntry();
				retValue.setBookId(bookId);
				retValue.setChapter(page.getChapter());
				retValue.setIndex(page.getIndex() - 1);
				retValue.offset = 0;
				retValue.type = 1;
				retValue.content = String.valueOf(ch, offsetInChunk, read - offsetInChunk);
				retValue.charIndex = offsetInChunk + start;
			}
		}
		
		return retValue;
	}

	@Override
	public void save()
	{
		GTxtKeyInfo state = new GTxtKeyInfo();
		fillState(state);
		
		// Written to the bookinfo file in the cache directory, where restore reads it back.
		ObjectStore.saveObject(infoFilePath(), state);
	}

	@Override
	public float progressOf(int chapter, int offset)
	{
		float retValue = 0.0f;
		
		if(0 != this.textLength)
		{
			// Progress ignores chapter and treats offset as absolute: 2500 of 10000 gives 0.25,
			// and empty text counts as complete.
			retValue = 1.0f * offset / this.textLength;
		}
		else
		{
			retValue = 1.0f;
		}
		
		return retValue;
	}

	@Override
	public boolean isAtEnd(PageEntry page)
	{
		if(null == page)
			return false;
		
		int pageLength = lengthOf(page);
		// The page is at the end when its last character reaches textLength.
		return ((page.charIndex + pageLength) >= this.textLength);
	}

	@Override
	public boolean isFirstPage(PageEntry page)
	{
		if(null == page)
			return false;
		else
			return 0 == page.charIndex;
	}

	@Override
	public int pageIndexAt(int chapter, int offset)
	{
		return lineIndexAt(offset);
	}

	@Override
	public String textAt(int chapter, int offset)
	{
		String retValue = null;
		int lastLineIndex = -1;
		
		// Returns the text of the line whose range holds offset, by the same search as lineIndexAt
		// but skipping null entries; with no lines it falls back to the book name from
		// ReaderController.
		if(null == lines || lines.size() < 1)
		{
			retValue = defaultText();
		}
		else
		{
			if(null == ((TxtLine) lines.get(0)))
			{
				retValue = defaultText();
			}
			else if(((TxtLine) lines.get(0)).offset > offset)
			{
				retValue = ((TxtLine) lines.get(0)).text;
			}
			else
			{
				int lastLineOffset = ((TxtLine) lines.get(0)).offset;
				for(int i = 1; i < lines.size(); ++i)
				{
					TxtLine line = (TxtLine) lines.get(i);
					
					if(null == line)
						continue;
					
					if(lastLineOffset <= offset && line.offset > offset)
					{
						lastLineIndex = i - 1;
						return ((TxtLine) lines.get(lastLineIndex)).text;
					}
					lastLineOffset = line.offset;
				}
				
				if(0 < lines.size())
				{
					TxtLine lastLine = (TxtLine) lines.get(lines.size() - 1);
					retValue = null == lastLine ? defaultText() : lastLine.text;
				}
				else
				{
					retValue = defaultText();
				}
			}
		}
		
		return retValue;
	}

	@Override
	public boolean restore()
	{
		boolean retValue = false;
		
		Object storeObj = ObjectStore.loadObject(infoFilePath());
		if(null != storeObj)
		{
			// Only the stored class name is checked, so a bookinfo file holding another type is
			// ignored and restore returns false.
			if(storeObj.getClass().getName().endsWith(".GTxtKeyInfo"))
			{
				restoreState((GTxtKeyInfo) storeObj);
				retValue = true;
			}
		}
		
		return retValue;
	}

	@Override
	public ChapterTitles buildToc()
	{
		ChapterTitles titles = new ChapterTitles();
		
		// The table of contents is built only once parsing has finished; before that it is marked
		// invalid.
		if(finished)
		{
			for(int i = 0; i < lines.size(); ++i)
			{
				TxtLine line = (TxtLine) lines.get(i);
				titles.titles.add(line.text);
			}
			
			// Lines now in the table no longer need to be passed to the listener.
			pendingLines = 0;
		}
		else
		{
			titles.valid = false;
		}
		
		return titles;
	}

	@Override
	public boolean isPageAtEnd(PageEntry page)
	{
		return isAtEnd(page);
	}

	@Override
	public void close()
	{
		stopped = true;
		
		if(null != reader)
		{
			try
			{
				reader.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// An unfinished parse is saved with its lines and lastOffset so far; a finished one was
		// already saved in onFinishedReading.
		if(!finished)
			save();
	}

	@Override
	public Bitmap coverBitmap()
	{
		return null;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public final String getEncoding()
	{
		return encoding;
	}
	
	public int getLastOffset()
	{
		return lastOffset;
	}
	

	@Override
	public void onFinishedReading(int bookId, long resultCode)
	{
		// Callbacks for other books are ignored, matched by bookId.
		if(bookId == this.bookId)
		{
			finished = true;
			if(null != listener)
			{
				// Flushes the last partial batch before onFinished so the listener receives every
				// line.
				if(pendingLines > 0)
				{
					List newLines = new LinkedList();
					int size = lines.size();
					for(int i = size - pendingLines; i < size; ++i)
					{
						TxtLine line = (TxtLine) lines.get(i);
						newLines.add(line.text);
					}
					listener.onPagesLoaded(newLines);
					pendingLines = 0;
				}
				
				listener.onFinished();
			}
			
			// Saved whether or not a listener is attached.
			save();
		}
	}

	@Override
	public void onLineParsed(String line, long offsetLong, int bookId)
	{
		if(stopped)
			return;
		
		if(this.bookId == bookId)
		{
			int offset = (int) offsetLong;
			TxtLine entry = new TxtLine(line, offset);
			lines.add(entry);
			// lastOffset moves to the end of this line's text: a 30-character line at 200 sets it
			// to 230.
			lastOffset = offset + line.length();
			++pendingLines;
			
			// Lines go to the listener ten at a time; without a listener the count still resets,
			// so those lines stay only in lines.
			if(pendingLines >= 10)
			{
				if(null != listener)
				{
					List newLines = new LinkedList();
					int size = lines.size();
					for(int i = size - pendingLines; i < size; ++i)
					{
						entry = (TxtLine) lines.get(i);
						newLines.add(entry.text);
					}
					listener.onPagesLoaded(newLines);
				}
				
				pendingLines = 0;
			}
		}
	}

	@Override
	public void onPositionChanged(int bookId, long offset)
	{
		if(this.bookId == bookId)
		{
			// This does not set finished, but it still flushes pending lines, ends and detaches
			// the listener, and saves the state with the new lastOffset.
			lastOffset = (int) offset;
			if(null != listener)
			{
				if(pendingLines > 0)
				{
					List newLines = new LinkedList();
					int size = lines.size();
					for(int i = size - pendingLines; i < size; ++i)
					{
						TxtLine line = (TxtLine) lines.get(i);
						newLines.add(line.text);
					}
					listener.onPagesLoaded(newLines);
					pendingLines = 0;
				}
				
				listener.onFinished();
				listener = null;
			}
			
			save();
		}
	}
}
