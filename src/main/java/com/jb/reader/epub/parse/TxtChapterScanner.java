/*
 * Runs one chapter scan per book on a background thread and reports through the book's own
 * ParseListener methods. start registers the scanner in a map keyed by the book so a second scan
 * of the same book is refused; stop only raises the cancel flag, which the read loop checks before
 * each character. run removes the map entry in finally and then reports either the stop offset or
 * completion; an I/O error also ends in completion, since only cancellation reports a position.
 */
package com.jb.reader.epub.parse;

import com.jb.epub.TxtBook;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Reads a text book once on its own thread and hands each chapter heading to the book
 * (ParseListener), from where an earlier scan stopped; the book's table of contents is ready when
 * the scan ends. Headings: "第…章/节/回/卷/集/部/篇 …", 序章/楔子/尾声…, "Chapter 3 …".
 */
public class TxtChapterScanner implements Runnable
{
	private static final Pattern HEADING = Pattern.compile(
			"^(第[0-9０-９零〇一二三四五六七八九十百千万两]+[章节回卷集部篇]|序章|序言|楔子|引子|尾声|后记|番外|(Chapter|CHAPTER)\\s*[0-9]+).{0,30}$");
	/**
	 * Weak keys let a book that is no longer referenced drop out of the map without an explicit
	 * remove.
	 */
	private static final Map running = new WeakHashMap();

	private final TxtBook book;
	private volatile boolean cancelled = false;

	private TxtChapterScanner(TxtBook book)
	{
		this.book = book;
	}

	// starts a scan unless the book is scanned already or being scanned
	public static synchronized void start(TxtBook book)
	{
		if(book.isFinished() || running.containsKey(book))
			return;
		TxtChapterScanner scanner = new TxtChapterScanner(book);
		running.put(book, scanner);
		new Thread(scanner, "txt-chapters").start();
	}

	// the scan ends at the next line; the book keeps where it got to
	public static synchronized void stop(TxtBook book)
	{
		TxtChapterScanner scanner = (TxtChapterScanner) running.get(book);
		if(null != scanner)
			scanner.cancelled = true;
	}

	public static boolean isHeading(String line)
	{
		return HEADING.matcher(line).matches();
	}

	@Override
	public void run()
	{
		long offset = book.getLastOffset();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(book.path), book.getEncoding()), 16384);
			// Resumes by skipping that many decoded characters, so offsets count chars, not bytes.
			reader.skip(offset);
			StringBuilder line = new StringBuilder();
			long lineStart = offset;
			int c;
			while(!cancelled && (c = reader.read()) >= 0)
			{
				// Counted per character including the newline, so lineStart for the next line
				// points just past it; a carriage return before the newline stays in the line and
				// is trimmed in handle.
				offset++;
				if('\n' != c)
				{
					line.append((char) c);
					continue;
				}
				handle(line, lineStart);
				line.setLength(0);
				lineStart = offset;
			}
			// The last line has no newline after it, so it is handled once the stream ends; a
			// cancelled scan skips it.
			if(!cancelled)
				handle(line, lineStart);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(null != reader)
					reader.close();
			}
			catch(IOException e)
			{
			}
			synchronized(TxtChapterScanner.class)
			{
				running.remove(book);
			}
		}
		// Reported after the map entry is gone, so start called from the listener is not refused
		// as a duplicate.
		if(cancelled)
			book.onPositionChanged(book.bookId, offset);
		else
			book.onFinishedReading(book.bookId, 0);
	}

	private void handle(StringBuilder line, long lineStart)
	{
		int s = 0;
		int e = line.length();
		// Leading and trailing control characters, spaces and the ideographic space are stripped
		// before matching, so indented headings still count and their text is reported trimmed.
		while(s < e && (line.charAt(s) <= ' ' || '\u3000' == line.charAt(s)))
			s++;
		while(e > s && (line.charAt(e - 1) <= ' ' || '\u3000' == line.charAt(e - 1)))
			e--;
		String text = line.substring(s, e);
		if(text.length() > 0 && isHeading(text))
			book.onLineParsed(text, lineStart, book.bookId);
	}
}
