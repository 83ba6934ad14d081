/*
 * Runs the topic screens through AppDriver on a tall screen configuration. setUp turns touch mode
 * on and initialises BookDataManager before each launch. The first test opens the topic list,
 * checks which issue shows and which does not, taps an issue, and checks the item screen's header
 * and books. The second starts the item screen from an Intent carrying only the topic id, so the
 * title has to come from the reply; it then taps a book and checks the book info the introduction
 * screen receives.
 */
package com.norrobex.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.chick.read.start.AppDriver;
import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.data.BookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Topics against the book-server stand-in: the list (newest issue first), a topic's page with its
 * header and books (冬日暖心·第12期: 河流往事, 河流笔记, 宇宙漫游, 数学简史), and a topic opened by
 * id alone (no header): its title comes from the reply and a tap opens the row tapped. A tall
 * screen, so that all four rows show below the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BookTopicTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// what the launcher's start opens before any screen (the introduction reads it)
		BookDataManager.getInstance().init(AppDriver.context());
	}

	@Test
	public void topicListOpensATopicWithItsBooks() {
		app.launch("com.norrobex.topic.BookTopicActivity", null);
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("冬日暖心·第12期") && texts.contains("12期"));
		// The spring issue must be absent from the list's visible texts, though the second test
		// shows it can still be opened by id 501.
		assertFalse(texts, texts.contains("春日书单·第1期"));
		app.click("冬日暖心·第12期");
		app.settle(1500);
		assertEquals("com.norrobex.topic.BookTopicItemActivity", app.top().getClass().getName());
		texts = app.texts();
		assertTrue(texts, texts.contains("第12期") && texts.contains("2024-12-15"));
		assertTrue(texts, texts.contains("河流往事") && texts.contains("数学简史"));
		// A book from a different topic must not appear on this topic's page.
		assertFalse(texts, texts.contains("星域传说"));
	}

	@Test
	public void topicOpenedByIdTakesItsTitleAndOpensTheTappedBook() {
		// as start(context, topicId) opens it: the id alone
		Intent it = new Intent(AppDriver.context(), BookTopicItemActivity.class);
		// Only the id extra is put, with no header data, so the screen has to fetch the topic to
		// learn its title.
		it.putExtra(BookTopicItemActivity.EXTRA_TOPIC_ID, 501);
		app.launch(it);
		app.settle(1500);
		assertTrue(app.texts(), app.texts().contains("春日书单·第1期"));
		app.click("星域传说");
		assertEquals("com.norrobex.introduction.BookIntroductionActivity", app.top().getClass().getName());
		// The book is read back from the launched intent's parcelable extra under its literal key,
		// which checks that the tapped row's data was passed and not only that the right activity
		// opened.
		assertEquals("星域传说", ((BookInfo) app.top().getIntent().getParcelableExtra("BOOKINFO_KEY")).getName());
	}
}
