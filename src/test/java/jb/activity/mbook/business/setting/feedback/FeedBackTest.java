/*
 * Drives the feedback screen through AppDriver and judges each step by the latest toast. setUp
 * opens the screen in touch mode before every test, and submit fills the text and contact fields,
 * taps send and waits before the caller reads the toast. The repeat test depends on its order: the
 * same text is sent three times before a changed one, and each assertion reads the toast left by
 * the send just before it.
 */
package jb.activity.mbook.business.setting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chick.read.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback (4025) against the book-server stand-in, which keeps each text per user and answers a
 * repeat with status 1: a posted text is kept (sending it again is refused as a repeat, and then
 * the form itself refuses the unchanged text), a changed text goes through; the form's checks;
 * the common-questions page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// Set before the launch, so the screen is created in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		app.launch("jb.activity.mbook.business.setting.feedback.FeedBackActivity", null);
	}

	private void submit(String text, String contact) {
		app.type("@id/opinion_content", text);
		app.type("@id/contact", contact);
		app.click("@id/submit");
		// Waits 1000 ms, so the toast read right after this belongs to this submission.
		app.settle(1000);
	}

	@Test
	public void postedFeedbackIsKeptAndARepeatIsRefused() {
		app.click("闪退");
		assertTrue(app.find("闪退").isSelected());
		submit("阅读时经常闪退，请尽快修复", "13800000001");
		// After the first send the button is still clickable, so the same text can be sent again.
		assertTrue(app.find("@id/submit").isClickable());
		submit("阅读时经常闪退，请尽快修复", "13800000001");
		assertEquals("您已提交过相同的反馈，请修改后再提交", ShadowToast.getTextOfLatestToast());
		submit("阅读时经常闪退，请尽快修复", "13800000001");
		assertEquals("请勿重复提交相同的内容", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts gives the null check below its meaning: the changed text raised no
		// toast at all, and the refusal shown earlier cannot be read again.
		ShadowToast.reset();
		submit("翻页以后又闪退了一次，请看看", "13800000001");
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formChecksTextAndContact() {
		submit("太短了", "13800000001");
		assertEquals("意见描述至少7个字", ShadowToast.getTextOfLatestToast());
		submit("书架里的书打不开了", "abc");
		assertEquals("请填写正确的联系方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commonQuestionsShow() {
		app.click("常见问题汇总");
		assertEquals("jb.activity.mbook.business.setting.feedback.ProblemSummaryActivity",
				app.top().getClass().getName());
		assertTrue(app.texts(), app.texts().contains("1.如何导入本地书籍？"));
	}
}
