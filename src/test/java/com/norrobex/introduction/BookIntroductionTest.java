/*
 * Opens BookIntroductionActivity for a book id and a page (info or comments) against the
 * BookServer test server, and checks what the user sees. setUp opens the book database and signs
 * in user 10001, so shelf and comment actions have a store and a user. open() builds the intent,
 * launches it and settles 1500 ms for the replies to arrive. Tests then read the visible text,
 * click by text or @id, and check the shelf database, whether controls are enabled and which
 * screen is on top.
 */
package com.norrobex.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * A store book's introduction against the book server stand-in (book 1001 星域传说 by 林风生, with a
 * comment "开头很吸引人。" and three tips): its details, its shelf button, its comments and replies.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen: the comment list lays out every row of a page
@Config(qualifiers = "w360dp-h2000dp")
public class BookIntroductionTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// a finger-driven device: lists show no selection
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// what the app's launcher does at start
		BookDataManager.getInstance().init(AppDriver.context());
		AppConfig.userId = "10001";
	}

	/**
	 * bookid and PAGENUM pick the book and its starting page; every test relies on the 1500 ms
	 * settle before reading any text.
	 */
	private void open(int bookId, int page) {
		Intent it = new Intent(AppDriver.context(), BookIntroductionActivity.class);
		it.putExtra("bookid", bookId);
		it.putExtra(BookIntroductionActivity.PAGENUM, page);
		app.launch(it);
		app.settle(1500);
	}

	@Test
	public void detailsOfAServedBookShow() {
		open(1001, BookIntroductionActivity.PAGENUM_INFO);
		String texts = app.texts();
		assertTrue(texts, texts.contains("星域传说"));
		assertTrue(texts, texts.contains("作者：林风生"));
		// the tip list (4643) and books of the same kind (4015)
		assertTrue(texts, texts.contains("本书已被打赏3次"));
		assertTrue(texts, texts.contains("天帝尊"));
	}

	@Test
	public void addToShelfPutsTheBookOnTheShelf() {
		open(1002, BookIntroductionActivity.PAGENUM_INFO);
		// Checked first, so the non-null result after the click proves the click added the record.
		assertNull(BookDataManager.getInstance().findByBookId(1002));
		app.click("加入书架");
		assertNotNull(BookDataManager.getInstance().findByBookId(1002));
		assertEquals("天帝尊", BookDataManager.getInstance().findByBookId(1002).title);
		assertNotNull(app.find("已在书架"));
		// After the add, the button reads 已在书架 and is disabled.
		assertFalse(app.find("@id/intro_btn_shelf").isEnabled());
	}

	@Test
	public void commentsListAndAPostedCommentAppears() {
		open(1001, BookIntroductionActivity.PAGENUM_COMMENT);
		assertTrue(app.texts().contains("开头很吸引人。"));
		app.type("@id/introduction_vpc_edt_content", "今天读完了第一卷");
		app.click("@id/introduction_vpc_btn_send");
		// Settling lets the refreshed list come back before the new comment is looked for; the
		// emptied input shows the send went through.
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("今天读完了第一卷"));
		assertEquals("", ((TextView) app.find("@id/introduction_vpc_edt_content")).getText().toString());
	}

	@Test
	public void aCommentOpensItsRepliesAndTakesOne() {
		open(1003, BookIntroductionActivity.PAGENUM_COMMENT);
		// Clicking a comment's text opens its reply screen, which uses the same input and send ids
		// for replies.
		app.click("更新太慢了，催更！");
		assertTrue(app.top() instanceof CommentReplyActivity);
		app.type("@id/introduction_vpc_edt_content", "同催");
		app.click("@id/introduction_vpc_btn_send");
		app.settle(1500);
		assertTrue(app.texts().contains("同催"));
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		assertTrue(app.top() instanceof BookIntroductionActivity);
	}

	@Test
	public void loggedOutUsersCannotComment() {
		// An empty userId counts as logged out for comments: the input is disabled and shows a
		// login hint instead.
		AppConfig.userId = "";
		open(1001, BookIntroductionActivity.PAGENUM_COMMENT);
		TextView input = (TextView) app.find("@id/introduction_vpc_edt_content");
		assertFalse(input.isEnabled());
		assertEquals("登录后才能发表评论", input.getHint().toString());
	}

	@Test
	public void withTheServerDownTheDetailsOfferARetry() {
		// Only serverUrl is pointed at an address where the load is expected to fail; the base is
		// kept so the retry can restore the working endpoint.
		String base = AppConfig.serverBaseUrl;
		AppConfig.serverUrl = "http://127.0.0.1:1/book60/auto";
		open(1001, BookIntroductionActivity.PAGENUM_INFO);
		assertNotNull(app.find("@id/intro_netfail"));
		AppConfig.serverUrl = base + "/book60/auto";
		// Clicking the failure view reloads the details from the restored address.
		app.click("@id/intro_netfail");
		app.settle(1500);
		assertTrue(app.texts().contains("作者：林风生"));
	}
}
