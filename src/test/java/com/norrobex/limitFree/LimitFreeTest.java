/*
 * Launches LimitFreeActivity with a summary text in EXTRA_DETAIL and waits 1500 ms for the book
 * group to load. It then checks the visible rows: the summary and the free books show, and the
 * paid 星域传说 does not. A row click opens BookIntroductionActivity with the tapped book's BookInfo
 * under BOOKINFO_KEY.
 */
package com.norrobex.limitFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.chick.read.start.AppDriver;
import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.data.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The limited-free page: the summary from its link, the group the stand-in serves (free-flagged
 * and zero-price books, no paid one), a book row opening the book.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitFreeTest {

	@Test
	public void freeBooksShowUnderTheSummaryAndOpen() {
		AppDriver app = new AppDriver();
		BookDataManager.getInstance().init(AppDriver.context());
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent it = new Intent(AppDriver.context(), LimitFreeActivity.class);
		it.putExtra(LimitFreeActivity.EXTRA_DETAIL, "本周限免好书，先到先读");
		app.launch(it);
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("本周限免好书，先到先读"));
		assertTrue(texts, texts.contains("限时免费"));
		assertTrue(texts, texts.contains("天帝尊") && texts.contains("限免"));
		assertFalse(texts, texts.contains("星域传说"));
		app.click("天帝尊");
		assertEquals("com.norrobex.introduction.BookIntroductionActivity", app.top().getClass().getName());
		// The name in the parcelled BookInfo ties the opened screen to the row that was clicked.
		assertEquals("天帝尊", ((BookInfo) app.top().getIntent().getParcelableExtra("BOOKINFO_KEY")).getName());
	}
}
