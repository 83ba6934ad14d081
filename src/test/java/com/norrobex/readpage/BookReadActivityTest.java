/*
 * Opens local books in BookReadActivity by read URL and checks each typeset page through its
 * content description, a text form of the page. open() launches the reader and waitPage() polls
 * until the PageRenderer is loaded and still. tap() sends a down-up pair at a fraction of the
 * width (0.9 turns forward and 0.1 back in these tests) and waits again. The text test covers
 * paging past the first window, the directory and the place kept through the reading history; the
 * second test covers an EPUB with a picture page and a UMD file.
 */
package com.norrobex.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.jb.epub.TestBooks;
import com.jb.reader.control.ReaderController;
import com.jb.render.PageRenderer;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Reading local books as the shelf opens them (a read URL with mode 0): the first page, turning
 * pages by taps, a chapter picked in the directory, and the place kept when the book is opened
 * again (from the reading history).
 */
@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest
{
	private final AppDriver driver = new AppDriver();

	/**
	 * Casts the top activity, so it is valid only while the reader is in front.
	 */
	private BookReadActivity reader()
	{
		return (BookReadActivity) driver.top();
	}

	private PageRenderer page()
	{
		return (PageRenderer) reader().findViewById(R.id.read_page);
	}

	// the page shown once typesetting is done
	private String waitPage() throws Exception
	{
		// Up to 300 rounds of settling plus a 10 ms sleep; a page is returned only once it is
		// loaded and no turn animation runs.
		for(int i = 0; i < 300; i++)
		{
			driver.settle(0);
			if(page().isLoaded() && !ReaderController.getInstance().isAnimating())
				return String.valueOf(page().getContentDescription());
			Thread.sleep(10);
		}
		fail("no page");
		return null;
	}

	private String open(String url) throws Exception
	{
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		intent.putExtra(BookReadActivity.EXTRA_URL, url);
		driver.launch(intent);
		return waitPage();
	}

	// a tap at a part of the page's width, half way down
	private String tap(float part) throws Exception
	{
		View v = page();
		// part is a fraction of the width, e.g. 0.9 on a 480-pixel view taps at x = 432.
		float x = v.getWidth() * part;
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up 40 ms apart make a short tap, not a long press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		return waitPage();
	}

	private static String firstLine(String page)
	{
		String[] lines = page.split("\n");
		// The entry at index 1 is the one compared with chapter titles, e.g. "A\nB\nC" gives "B";
		// a page with a single line gives an empty string.
		return lines.length > 1 ? lines[1] : "";
	}

	private void pickChapter(String title) throws Exception
	{
		// Waits up to 200 × 10 ms for the controller's chapter titles, so the directory is filled
		// when it opens.
		for(int i = 0; i < 200 && null == reader().getController().getChapterTitles(); i++)
			Thread.sleep(10);
		// A centre tap opens the menu that holds 目录 (tvCata).
		tap(0.5f);
		driver.click("@id/tvCata");
		driver.click(title);
	}

	@Test
	public void textBookPagesChaptersAndTheKeptPlace() throws Exception
	{
		File file = TestBooks.writeTxt(Environment.getExternalStorageDirectory(), "gbk.txt", "GBK");
		BookDataManager data = BookDataManager.getInstance();
		data.init(AppDriver.context());
		BookRecord record = data.createRecord(file.getPath(), "gbk", file.length());
		data.addRecord(record);

		String first = open(BookReadActivity.getLocalReadUrl(record.id, file.getPath(), 2, 0, 0, 0, 0, -2.0f));
		assertTrue(first, firstLine(first).startsWith(TestBooks.TXT_TITLES[0]));
		String second = tap(0.9f);
		// A forward tap shows a different page, and a back tap returns exactly to the first.
		assertNotEquals(first, second);
		assertEquals(first, tap(0.1f));

		// forward past the first 4096-character window and back again
		int turns = 0;
		String shown = first;
		// Counts forward turns until chapter 2 shows, capped at 200; more than 3 turns means the
		// reader paged beyond its first window before coming back.
		while(!shown.contains("第2章") && turns < 200)
		{
			shown = tap(0.9f);
			turns++;
		}
		assertTrue(turns > 3);
		// Turning back the same number of times must land on the first page again, so paging back
		// across the window boundary is exact.
		for(int i = 0; i < turns; i++)
			shown = tap(0.1f);
		assertEquals(first, shown);

		// the directory (menu, 目录) lists the scanned chapters and opens one
		pickChapter(TestBooks.TXT_TITLES[1]);
		String chapter = waitPage();
		assertTrue(chapter, firstLine(chapter).startsWith(TestBooks.TXT_TITLES[1]));
		// The page after the chapter's first, which leaving the reader should save.
		String kept = tap(0.9f);

		// leaving saves the place; the reading history (最近阅读) opens the book there again
		driver.key(android.view.KeyEvent.KEYCODE_BACK);
		driver.launch("com.norrobex.recentlyread.BookRecentlyReadActivity", null);
		// The title "gbk" given to createRecord is the row text in the history.
		driver.click("gbk");
		assertEquals(kept, waitPage());
	}

	@Test
	public void epubPictureChaptersAndUmd() throws Exception
	{
		File file = TestBooks.writeEpub(Environment.getExternalStorageDirectory(), "book.epub");
		BookDataManager.getInstance().init(AppDriver.context());
		// opened by path alone: the reader adds it to the shelf
		String text = open(BookReadActivity.getLocalReadUrl(0, file.getPath(), 1, 0, 0, 0, 0, -2.0f));
		assertEquals("第一章 春", text.split("\n")[0]);
		assertTrue(text, text.contains("春天来了"));
		// the chapter's picture comes before its text (it was met first in the chapter)
		tap(0.1f);
		assertNotNull(page().getPage().getPageInfo().item.image);
		assertEquals(text, tap(0.9f));

		pickChapter("第二章 夏");
		String chapter = waitPage();
		assertTrue(chapter, chapter.contains("夏天到了"));
		driver.key(android.view.KeyEvent.KEYCODE_BACK);
		// Opening the same path again returns to the chosen chapter, so the place was kept without
		// a history visit.
		assertEquals(chapter, open(BookReadActivity.getLocalReadUrl(0, file.getPath(), 1, 0, 0, 0, 0, -2.0f)));
		driver.key(android.view.KeyEvent.KEYCODE_BACK);

		File umd = TestBooks.writeUmd(Environment.getExternalStorageDirectory(), "book.umd");
		// The third URL argument is 3 for the UMD file, where the other opens pass 2 for text and
		// 1 for EPUB.
		String umdPage = open(BookReadActivity.getLocalReadUrl(0, umd.getPath(), 3, 0, 0, 0, 0, -2.0f));
		assertTrue(umdPage, firstLine(umdPage).startsWith(TestBooks.UMD_TITLES[0]));
	}
}
