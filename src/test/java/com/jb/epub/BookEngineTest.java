/*
 * Opens generated books through BookCache and walks them with the paging API. TXT files in GBK and
 * UTF-8 are paged in windows and scanned for chapter headings. An EPUB whose first chapter has a
 * picture is checked for pages and stored state, and a UMD for its two chapters. Files go to
 * Robolectric's external storage directory, and each book gets its own id: 11, 12, 21, 31, 32.
 */
package com.jb.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jb.reader.epub.model.ChapterTitles;
import com.jb.reader.epub.model.ImageSize;
import com.jb.reader.epub.model.PageEntry;
import com.jb.reader.epub.parse.EncodingDetector;
import com.jb.reader.epub.parse.TxtChapterScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The book formats as the reader opens them (BookCache): text in GBK and UTF-8 with its chapters
 * scanned, EPUB chapters, pictures and stored state, UMD text and chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class BookEngineTest
{
	private static File dir()
	{
		File dir = Environment.getExternalStorageDirectory();
		// A fresh Robolectric environment may lack the directory; mkdirs returns false when it
		// already exists, which is ignored.
		dir.mkdirs();
		return dir;
	}

	private static void waitScanned(TxtBook book) throws Exception
	{
		// The scan runs off the calling thread; this polls every 20 ms for about four seconds and
		// then asserts, so a timeout fails the test.
		for(int i = 0; i < 200 && !book.isFinished(); i++)
			Thread.sleep(20);
		assertTrue(book.isFinished());
	}

	@Test
	public void textBooksInBothEncodingsPageThroughWholeAndFindTheirChapters() throws Exception
	{
		String text = TestBooks.txtText();
		String[][] cases = {{"gbk.txt", "GBK"}, {"utf8.txt", "UTF-8"}};
		for(int c = 0; c < cases.length; c++)
		{
			File file = TestBooks.writeTxt(dir(), cases[c][0], cases[c][1]);
			assertEquals(cases[c][1], EncodingDetector.detect(file.getPath()));
			TxtBook book = (TxtBook) BookCache.getInstance().getBook(11 + c, 2, file.getPath());
			// The end offset must map to a progress of 1: progressOf(0, length) * length equals
			// length within 0.5.
			assertEquals(text.length(), book.progressOf(0, text.length()) * text.length(), 0.5);

			// forward from the start, the windows follow each other without gap or overlap
			StringBuilder read = new StringBuilder();
			PageEntry page = book.pageAtRatio(0);
			int windows = 0;
			while(null != page)
			{
				assertEquals(read.length(), page.charIndex);
				read.append((String) page.content);
				page = book.nextPage(page);
				windows++;
			}
			assertEquals(text, read.toString());
			assertTrue(windows > 2);

			// a place deep in the book: its window holds it (TxtBook.readPageAt)
			int offset = text.indexOf("第3章第20段");
			// Called with -1 and the absolute offset: the window's charIndex plus its inner offset
			// must land exactly on the searched paragraph.
			page = book.pageAt(-1, offset);
			assertEquals(offset, page.charIndex + page.offset);
			assertTrue(((String) page.content).substring(page.offset).startsWith("第3章第20段"));
			// The previous window must end exactly where this one starts: its charIndex plus its
			// length.
			PageEntry before = book.previousPage(page);
			assertEquals(page.charIndex, before.charIndex + ((String) before.content).length());

			// the chapter headings come from the scan the reader starts
			assertFalse(book.buildToc().valid);
			TxtChapterScanner.start(book);
			waitScanned(book);
			ChapterTitles toc = book.buildToc();
			assertTrue(toc.valid);
			assertEquals(3, toc.titles.size());
			assertEquals(TestBooks.TXT_TITLES[1], toc.titles.get(1));
			// textAt(0, offset) gives the heading of the chapter holding the offset, here the
			// third, since the paragraph lies in chapter 3.
			assertEquals(TestBooks.TXT_TITLES[2], book.textAt(0, offset));
			PageEntry second = book.pageAt(1, 0);
			assertTrue(((String) second.content).substring(second.offset).startsWith(TestBooks.TXT_TITLES[1]));
		}
	}

	@Test
	public void textHeadingsAreTheChapterLinesOnly()
	{
		// Numbered chapter lines, a standalone section word and an English "Chapter n" count as
		// headings. A long sentence that merely contains a chapter word does not, and neither does
		// a line that only starts like one.
		assertTrue(TxtChapterScanner.isHeading("第十二章 风起"));
		assertTrue(TxtChapterScanner.isHeading("楔子"));
		assertTrue(TxtChapterScanner.isHeading("Chapter 3 The End"));
		assertFalse(TxtChapterScanner.isHeading("他说第一章写得很好，可是后来的几章却越来越长，长得没有人愿意读下去。"));
		assertFalse(TxtChapterScanner.isHeading("第二天早上"));
	}

	@Test
	public void epubChaptersPicturesAndStoredState() throws Exception
	{
		File file = TestBooks.writeEpub(dir(), "book.epub");
		Book book = BookCache.getInstance().getBook(21, 0, file.getPath());
		assertTrue(book instanceof EpubBook);
		ChapterTitles toc = book.buildToc();
		assertEquals(2, toc.titles.size());
		assertEquals("第一章 春", toc.titles.get(0));
		assertEquals("第二章 夏", book.textAt(1, 0));

		// chapter 1: its picture (met first) and its text; the next entry opens chapter 2
		PageEntry first = book.pageAtOffset(0, 0);
		List entries = new ArrayList();
		for(PageEntry p = first; null != p && 0 == p.getChapter(); p = book.nextPage(p))
			entries.add(p);
		assertEquals(2, entries.size());
		PageEntry image = (PageEntry) entries.get(0);
		assertTrue(image.isImage());
		// The width 40 is the one TestBooks.png(40, 30) was given.
		assertEquals(40, ((ImageSize) image.content).width);
		assertNotNull(book.renderPage(((ImageSize) image.content).path, 100, 100, 0, 0));
		PageEntry last = (PageEntry) entries.get(1);
		assertTrue(((String) last.content).contains("第一章的第12。"));
		// Opening chapter 0 at the text entry's textOffset lands on an entry with index 1.
		assertEquals(0, book.pageAt(0, last.textOffset).getIndex() - 1);
		PageEntry next = book.nextPage(last);
		assertEquals(1, next.getChapter());
		assertTrue(((String) next.content).contains("第二章的第1。"));
		assertEquals(last.getIndex(), book.previousPage(next).getIndex());
		// The first entry has no predecessor, and the start of chapter 2 already lies past 30% of
		// the book.
		assertNull(book.previousPage(first));
		assertTrue(book.progressOf(1, 0) > 0.3f);

		// a place inside chapter 2 and a part of the book
		int at = ((String) next.content).indexOf("第二章的第5");
		PageEntry inside = book.pageAt(1, next.textOffset + at);
		// innerOffset is the position inside the entry's text, the same at that indexOf found.
		assertEquals(at, inside.innerOffset);
		assertEquals(1, book.pageAtRatio(0.9f).getChapter());

		// the next open reads the stored state instead of the archive's XML
		book.close();
		EpubBook again = new EpubBook(21, file.getPath());
		assertTrue(again.restore());
		assertEquals(2, again.buildToc().titles.size());
	}

	@Test
	public void umdTextAndChapters() throws Exception
	{
		File file = TestBooks.writeUmd(dir(), "book.umd");
		Book book = BookCache.getInstance().getBook(31, 0, file.getPath());
		assertTrue(book instanceof UmdBook);
		assertEquals(1, ((UmdBook) book).contentType);
		ChapterTitles toc = book.buildToc();
		assertEquals(2, toc.titles.size());
		assertEquals(TestBooks.UMD_TITLES[1], toc.titles.get(1));
		PageEntry second = book.pageAt(1, 0);
		// Chapter text is expected with its U+2029 separators turned into '\n'.
		assertEquals(TestBooks.umdChapter(1).replace('\u2029', '\n'), second.content);
		assertEquals(second.getIndex(), book.nextPage(book.pageAt(0, 0)).getIndex());
		// The second chapter is the last: nextPage gives null and isAtEnd is true.
		assertNull(book.nextPage(second));
		assertTrue(book.isAtEnd(second));
		// A UTF-8 text file named .umd must fail load.
		assertFalse(new UmdBook(32, TestBooks.writeTxt(dir(), "not.umd", "UTF-8").getPath()).load());
	}
}
