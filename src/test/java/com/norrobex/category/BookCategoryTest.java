/*
 * Launches the category home through AppDriver, checks its categories and the guide window over
 * it, then opens a cell. The book list activity that opens must show only that category's books.
 * The guide's shown state persists, so after one dismissal a second launch has a single window.
 */
package com.norrobex.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chick.read.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The category home against the book-server stand-in (large categories 男生/女生/出版 with their
 * middle categories and cells), the first-visit guide, and a cell's book list: only the books of
 * that category (玄幻: 星域传说, 天帝尊, 星帝尊; the announced 神帝尊 not yet).
 */
@RunWith(RobolectricTestRunner.class)
public class BookCategoryTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void homeShowsCategoriesAndACellListsItsBooks() {
		app.launch("com.norrobex.category.BookCategoryActivity", null);
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("男生") && texts.contains("女生") && texts.contains("出版"));
		assertTrue(texts, texts.contains("玄幻精选") && texts.contains("科普新书"));
		// the first visit shows the guide over the page; a tap closes it
		assertEquals(2, app.windows().size());
		app.click("点击分类名称或标签，查看该分类下的书籍");
		assertEquals(1, app.windows().size());

		app.click("玄幻精选");
		// The book list loads after the new activity starts; polling for its last expected title
		// allows up to fifty 100 ms settles.
		for (int i = 0; i < 50 && !app.texts().contains("星帝尊"); i++) {
			app.settle(100);
		}
		assertEquals("com.norrobex.category.BookCategoryBookListActivity", app.top().getClass().getName());
		texts = app.texts();
		assertTrue(texts, texts.contains("最热") && texts.contains("最近更新"));
		assertTrue(texts, texts.contains("星域传说") && texts.contains("天帝尊") && texts.contains("星帝尊"));
		assertFalse(texts, texts.contains("神帝尊") || texts.contains("都市之王"));
	}

	@Test
	public void guideShowsOnlyOnce() {
		app.launch("com.norrobex.category.BookCategoryActivity", null);
		app.settle(1500);
		app.click("点击分类名称或标签，查看该分类下的书籍");
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.launch("com.norrobex.category.BookCategoryActivity", null);
		app.settle(1500);
		// The relaunch uses the same driver and storage, so the guide state stored by the earlier
		// tap still holds.
		assertEquals(1, app.windows().size());
		assertTrue(app.texts().contains("玄幻精选"));
	}
}
