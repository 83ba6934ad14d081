package com.norrobex.recom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import app.activity.mbook.ViewFactory.BookHtmlTextView;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.protocol.response.ProtocolItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The book store's pages (M5) on the book server's 4677/4628/4480: each row family shows what the server sent, and a
 * tap opens its target; then the refresh table, the read dots and a page whose load fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class RecomFragmentTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	private void open(int funid, String lastText) {
		app.launch(new Intent(AppDriver.context(), RecomHostActivity.class).putExtra("funid", String.valueOf(funid)));
		await(lastText);
	}

	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	private void assertShows(String... texts) {
		String shown = app.texts();
		for (String text : texts) {
			assertTrue(text + " in\n" + shown, shown.contains(text));
		}
	}

	/** Taps the view showing text (its row, or its list item) and returns the screen it started. */
	private Intent tap(String text) {
		View v = app.find(text);
		while (!v.hasOnClickListeners()) {
			ViewParent p = v.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, position);
				return started();
			}
			v = (View) p;
		}
		v.performClick();
		return started();
	}

	private static void assertOpens(Intent intent, String screen) {
		assertNotNull(screen, intent);
		assertEquals(screen, intent.getComponent().getClassName());
	}

	/** The screen the top activity started last (taken, so the driver does not open it). */
	private Intent started() {
		Intent intent = shadowOf(app.top()).getNextStartedActivity();
		shadowOf(app.top()).clearNextStartedActivities();
		return intent;
	}

	@Test
	public void theRecommendPageShowsEveryRowFamilyAndTheirTapsOpenTheirTargets() {
		open(4677, "签到领书币");
		assertShows("限时免费", "本周强推", "本周之星", "星域传说", "城人生", "热门好书", "猜你喜欢", "大家都在看",
				"新书预告：抢先看即将上架的好书", "编辑书单", "免费专区：每天都有免费好书", "免费好书", "今日免费", "超级推荐",
				"换一换", "你可能喜欢", "新书抢鲜", "专题推荐", "春日书单", "本周限时免费读");

		Intent book = tap("山河烽火");
		assertOpens(book, "com.norrobex.introduction.BookIntroductionActivity");
		assertEquals(1009, book.getIntExtra("bookid", 0));
		assertEquals(1026, tap("河流往事").getIntExtra("bookid", 0));
		assertOpens(tap("更多排行"), "com.norrobex.rank.BookRankActivity");
		assertOpens(tap("超级推荐"), "com.norrobex.superbook.SuperBookActivity");
		assertOpens(tap("签到领书币"), "com.norrobex.sign.SignActivity");
		assertOpens(tap("新书预告：抢先看即将上架的好书"), "com.norrobex.annunciation.BookAnnunciationActivity");
		assertOpens(tap("新书"), "com.norrobex.annunciation.BookAnnunciationActivity");

		// the <nfont> part of the HTML row has its colour and opens its link
		BookHtmlTextView html = (BookHtmlTextView) app.find("本周限时免费读");
		Spanned text = (Spanned) html.getText();
		ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFC775D, colours[0].getForegroundColor());
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(html);
		Intent linked = started();
		assertEquals(1002, linked.getIntExtra("bookid", 0));
	}

	@Test
	public void eachLinkOfAnHtmlRowOpensItsOwnHref() throws Exception {
		open(4677, "签到领书币");
		BookHtmlTextView html = (BookHtmlTextView) app.find("本周限时免费读");
		html.setData(new ProtocolItem("{\"list\":[{\"description\":\"推荐"
				+ "<nfont href='/book60/auto?funid=4015&amp;bookid=1002'>《天帝尊》</nfont>和"
				+ "<nfont href='/book60/auto?funid=4015&amp;bookid=1009'>《山河烽火》</nfont>\"}]}"));
		Spanned text = (Spanned) html.getText();
		int first = text.toString().indexOf("天帝尊");
		text.getSpans(first, first + 1, ClickableSpan.class)[0].onClick(html);
		assertEquals(1002, started().getIntExtra("bookid", 0));
	}

	@Test
	public void theFoundAndCategoryPagesShowTheirRows() {
		open(4628, "去充值");
		assertShows("书友话题", "你最喜欢的书中人物", "说说你心中最难忘的角色。", "书友热评", "书虫小王", "开头很吸引人。",
				"即将上架", "公告", "消息中心", "我的书券");
		Intent topic = tap("你最喜欢的书中人物");
		assertOpens(topic, "jb.activity.mbook.business.topic.TopicActivity");
		assertEquals(12, topic.getIntExtra("topicId", 0));
		assertEquals(1002, tap("主角塑造得不错。").getIntExtra("bookid", 0));
		assertOpens(tap("我的书券"), "jb.activity.mbook.business.bookcoupons.BookCouponsRecordActivity");

		open(4480, "快速筛选");
		assertShows("玄幻", "科普", "完结", "热门标签", "热门搜索", "心动微光", "大家都在搜", "作者：林风生");
		Intent category = tap("都市");
		assertOpens(category, "jb.activity.mbook.business.selecter.result.SelectionerResultActivity");
		assertEquals("102", category.getStringExtra("m"));
		Intent search = tap("心动微光");
		assertOpens(search, "com.norrobex.search.SearchRecomActivity");
		assertEquals("心动微光", search.getStringExtra("search_key_word"));
		assertOpens(tap("排行"), "com.norrobex.rank.BookRankActivity");
	}

	@Test
	public void theVotesShowTheirOptionsAndAVoteCountsOnce() {
		AppConfig.token = "tk-voter";
		open(4628, "3人");
		await("(共20人参与)");
		assertShows("(共20人参与)", "1.圆满结局", "2.开放结局", "你常在什么时候读书？", "早上", "午休", "5人");
		app.click("@id/mImageViewSupport1");
		await("6人");
		app.click("@id/mImageViewSupport1");
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		assertShows("6人");
		AppConfig.clearUserToken();
	}

	@Test
	public void theRefreshTableShowsItsNextPageThenTheFirstAgain() {
		open(4677, "签到领书币");
		assertFalse(app.texts().contains("宇宙之美"));
		tap("换一换");
		app.settle(100);
		assertShows("宇宙之美");
		tap("换一换");
		app.settle(100);
		assertFalse(app.texts().contains("宇宙之美"));
	}

	@Test
	public void anAnnouncementsDotGoesOnceItIsOpened() {
		open(4628, "去充值");
		assertEquals(View.VISIBLE, dot("消息中心", AppDriver.context().getResources().getIdentifier(
				"item_dotIcon_book_announcement_iv", "id", AppDriver.context().getPackageName())));
		View row = app.find("消息中心");
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		assertOpens(tap("消息中心"), "com.norrobex.msgcenter.BookMsgCenterActivity");
		// the tap changes the announcements, it does not drop them
		assertEquals(2, ((AdapterView<?>) row.getParent()).getCount());
		app.settle(100);
		assertEquals(View.GONE, dot("消息中心", AppDriver.context().getResources().getIdentifier(
				"item_dotIcon_book_announcement_iv", "id", AppDriver.context().getPackageName())));
		// the other announcement keeps its dot
		assertEquals(View.VISIBLE, dot("即将上架的好书", AppDriver.context().getResources().getIdentifier(
				"item_dot_book_announcement_iv", "id", AppDriver.context().getPackageName())));
	}

	/** The dot view of the announcement row that shows text. */
	private int dot(String text, int id) {
		View v = app.find(text);
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		return v.findViewById(id).getVisibility();
	}

	@Test
	public void aPageThatCannotLoadOffersToTryAgain() {
		String server = AppConfig.serverBaseUrl;
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		app.launch(new Intent(AppDriver.context(), RecomHostActivity.class).putExtra("funid", "4628"));
		await(AppDriver.context().getString(com.chick.read.R.string.info_view_netfail));

		AppConfig.serverBaseUrl = server;
		AppConfig.serverUrl = server + "/book60/auto";
		app.click(AppDriver.context().getString(com.chick.read.R.string.info_view_netfail));
		await("去充值");
		assertFalse(app.texts().contains(AppDriver.context().getString(com.chick.read.R.string.info_view_netfail)));
	}
}
