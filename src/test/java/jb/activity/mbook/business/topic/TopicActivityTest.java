/*
 * Opens TopicActivity through an explicit intent that carries a topicId and a name. It checks the
 * screen through AppDriver's collected texts, the toasts and the activity's listView, adapter,
 * emptyImage and publishButton fields. setUp signs everyone out, so each test that posts or
 * praises calls login first. Topic 12 has comments and topic 13 has none, and each test depends on
 * that.
 */
package jb.activity.mbook.business.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The topic discussion (S10) on the book server's topics: pages, hot and new comments, posting,
 * praising, and a topic without comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Clears the shared account instance, so a user signed in by an earlier test does not
		// carry over.
		AccountManager.getInstance().setUserInfo(null);
	}

	private void login() throws Exception {
		AppConfig.setGgNum("880001");
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject("{\"userid\":\"10001\",\"gg\":\"880001\",\"nickname\":\"书虫小王\"}")));
	}

	private TopicActivity open(int topicId) {
		Intent intent = new Intent(AppDriver.context(), TopicActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("topicName", "话题讨论");
		app.launch(intent);
		return (TopicActivity) app.top();
	}

	/** Scrolls past the topic's pages to the comments until text shows. */
	private void await(String text) {
		// Up to 50 tries of 100 ms. setSelection(getHeaderViewsCount()) brings the first row after
		// the headers into view on each try, and the final assertion prints every collected text
		// if the wanted one never shows.
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
			TopicActivity activity = (TopicActivity) app.top();
			activity.listView.setSelection(activity.listView.getHeaderViewsCount());
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	@Test
	public void aTopicShowsItsCommentsAndAPostedCommentAppears() throws Exception {
		login();
		open(12);
		assertTrue(app.texts(), app.texts().contains("是威风凛凛的主角，还是默默守护的配角？留下你的答案。"));
		await("当然是主角！");
		String texts = app.texts();
		// Both section headings, hot and new, and a commenter's name must all appear.
		assertTrue(texts, texts.contains("热门评论") && texts.contains("最新评论") && texts.contains("莉莉"));

		app.type("@id/topic_comment_content", "我也来说一句");
		app.click("@id/topic_comment_publish");
		await("我也来说一句");
		assertEquals("发表成功!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPostedCommentKeepsItsAtAndColonButAnEmptyReplyIsRefused() throws Exception {
		login();
		open(12);
		await("当然是主角！");
		app.type("@id/topic_comment_content", "约@莉莉:明天见");
		app.click("@id/topic_comment_publish");
		// Waits for the posted text with its @ and colon unchanged.
		await("TextView: 约@莉莉:明天见");

		// replying with nothing but the "@name:" hint leaves an empty comment, which the server refuses
		app.click("@id/topic_comment_answer");
		TextView input = (TextView) app.find("@id/topic_comment_content");
		app.type("@id/topic_comment_content", input.getHint().toString());
		app.click("@id/topic_comment_publish");
		// Gives the reply 500 ms before the toast is read.
		app.settle(500);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentIsPraisedOnce() throws Exception {
		login();
		TopicActivity activity = open(12);
		await("当然是主角！");
		// the first row: the hot comment (id 21); the same comment among the new ones shows the same count
		TextView praise = (TextView) app.find("@id/topic_comment_praise");
		// The count shown before the tap, parsed as an int, is the base for the two +1 checks
		// below.
		int before = Integer.parseInt(praise.getText().toString());
		app.click("@id/topic_comment_praise");
		// Polls the adapter's praise map until comment 21 has an entry, which marks the praise
		// reply as handled.
		for (int i = 0; i < 50 && !activity.adapter.getPraiseCounts().containsKey(21); i++) {
			app.settle(100);
		}
		assertEquals(Integer.valueOf(before + 1), activity.adapter.getPraiseCounts().get(21));
		// Found again, so the check reads the view that shows the first row now.
		praise = (TextView) app.find("@id/topic_comment_praise");
		assertEquals(String.valueOf(before + 1), praise.getText().toString());
		assertTrue(praise.isSelected());
	}

	@Test
	public void postingNeedsAnAccountAndATopicWithoutCommentsSaysSo() {
		// No login here: setUp left the user null.
		TopicActivity activity = open(13);
		app.settle(1000);
		assertNotNull(activity.emptyImage);
		assertTrue(app.texts(), app.texts().contains("推荐一本适合假期读的书。"));

		app.type("@id/topic_comment_content", "没登录也想说");
		app.click("@id/topic_comment_publish");
		assertEquals("请登录后再进行评论~~", ShadowToast.getTextOfLatestToast());
		// After the refused post the publish button is disabled.
		assertFalse(activity.publishButton.isEnabled());
	}
}
