/*
 * Launches BookRankActivity, lets it load for 1500 ms, then checks its tabs and rows by visible
 * text. The paging test reads the ListView's adapter, whose count includes one footer row, and
 * scrolls to the last row so the next page is requested. The tab test switches to another rank and
 * follows a row into BookIntroductionActivity, checking the BookInfo passed under BOOKINFO_KEY.
 */
package com.norrobex.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.chick.read.start.AppDriver;
import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.data.BookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The rank screen against the book-server stand-in: the sales rank's first page (10 of 28 books,
 * best-selling 生命简史 first), its next page on demand, another rank on its tab, a row opening the
 * book's introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRankTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		BookDataManager.getInstance().init(AppDriver.context());
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		app.launch("com.norrobex.rank.BookRankActivity", null);
		app.settle(1500);
	}

	@Test
	public void rankListShowsServedPagesOneAfterAnother() {
		String texts = app.texts();
		assertTrue(texts, texts.contains("畅销榜") && texts.contains("完结榜"));
		assertTrue(texts, texts.contains("生命简史"));
		// A book from the second page, absent until the list pages on.
		assertFalse(texts, texts.contains("长安华年"));
		// scrolled to its bottom edge, the list asks for the next page
		ListView list = (ListView) app.find("@id/listview");
		// 11 adapter rows minus the footer leaves the 10 books of page 1.
		assertEquals(10, list.getAdapter().getCount() - 1);
		// Selecting the last row, which is the footer, puts the list at its bottom edge.
		list.setSelection(list.getCount() - 1);
		app.settle(1500);
		assertTrue(app.texts(), app.texts().contains("长安华年"));
		// the second page adds to the first (the footer is the last row)
		assertEquals(20, list.getAdapter().getCount() - 1);
	}

	@Test
	public void aTabLoadsItsRankAndARowOpensTheBook() {
		assertFalse(app.texts().contains("巅峰之王"));
		app.click("新书榜");
		// Settled so the new rank's reply arrives before its rows are read.
		app.settle(1500);
		assertTrue(app.texts().contains("巅峰之王"));
		app.click("巅峰之王");
		assertEquals("com.norrobex.introduction.BookIntroductionActivity", app.top().getClass().getName());
		BookInfo book = app.top().getIntent().getParcelableExtra("BOOKINFO_KEY");
		assertEquals("巅峰之王", book.getName());
	}
}
