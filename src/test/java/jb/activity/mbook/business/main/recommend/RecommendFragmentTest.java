/*
 * Shows RecommendFragment inside RecommendHostActivity on a tall screen, so every block is laid
 * out at once. await polls the screen texts. tap climbs from a text to its first clickable
 * ancestor, clicks it and returns the intent the top activity started. That intent is then taken
 * away so the driver never opens the screen. Clicking a tab replaces the shown blocks with that
 * tab's own page.
 */
package jb.activity.mbook.business.main.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chick.read.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The recommend page as a support Fragment (M5) on the book server's 4631 and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RecommendFragmentTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// Set before launch, so the fragment's views are created in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	private void await(String text) {
		// At most 50 rounds of 100 ms; the assertion prints every text on screen when the text
		// never shows.
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	private Intent tap(String text) {
		View v = app.find(text);
		// Climbs to the first view with a click listener. It throws on the cast when it reaches
		// the root and finds none.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		// A tab click starts no screen, so this returns null for it.
		return started();
	}

	/** The screen the top activity started last (taken, so the driver does not open it). */
	private Intent started() {
		Intent intent = shadowOf(app.top()).getNextStartedActivity();
		shadowOf(app.top()).clearNextStartedActivities();
		return intent;
	}

	@Test
	public void theBlocksShowAndATabLoadsItsOwnPage() {
		app.launch(new Intent(AppDriver.context(), RecommendHostActivity.class));
		// "分类" is waited on as a sign that the page's data has been shown.
		await("分类");
		String shown = app.texts();
		for (String text : new String[] { "精选", "男生", "女生", "限时免费", "排行榜", "编辑推荐", "星域传说", "热门好书", "城人生" }) {
			assertTrue(text + " in\n" + shown, shown.contains(text));
		}
		Intent book = tap("城人生");
		assertEquals("com.norrobex.introduction.BookIntroductionActivity", book.getComponent().getClassName());
		assertEquals(1008, book.getIntExtra("bookid", 0));
		assertEquals("com.norrobex.rank.BookRankActivity", tap("排行榜").getComponent().getClassName());

		tap("男生");
		await("男生热读");
		// The default tab's block is gone, so the tab replaced the page instead of adding to it.
		assertFalse(app.texts().contains("热门好书"));
	}
}
