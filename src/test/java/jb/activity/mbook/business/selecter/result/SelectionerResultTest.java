/*
 * Checks SelectionerResultActivity against the filter data. The first test launches it with filter
 * extras, then sends a new intent with FLAG_ACTIVITY_SINGLE_TOP. The open screen then replaces its
 * list with the new filter's books rather than stacking a second screen. The second test opens the
 * store's filter dialog, picks options by their texts and confirms, which opens the matching
 * results. A tall screen is set so that all rows are laid out. The local await only polls, and
 * each caller asserts on the texts itself.
 */
package jb.activity.mbook.business.selecter.result;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.chick.read.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Filter results (4627): finished books of the large category 男生 (星域传说, 都市之王, 城人生,
 * 山河烽火); a new filter on the open screen replaces them (言情: 时光你的夏天, 遇见有你...). A tall
 * screen, so that all four rows show. The store's filter dialog lists the groups of 4626 and opens the results of
 * the options picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SelectionerResultTest {

	@Test
	public void resultsFollowTheFilter() {
		AppDriver app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent it = new Intent(AppDriver.context(), SelectionerResultActivity.class);
		// The extras are read under the names "l" and "o"; their values select the first result
		// set.
		it.putExtra("l", 1);
		it.putExtra("o", "1");
		app.launch(it);
		await(app, "山河烽火");
		String texts = app.texts();
		assertTrue(texts, texts.contains("星域传说") && texts.contains("山河烽火"));
		assertFalse(texts, texts.contains("天帝尊") || texts.contains("时光你的夏天"));

		Intent other = new Intent(AppDriver.context(), SelectionerResultActivity.class);
		other.putExtra("m", "201");
		// With single top, the open screen gets the intent through onNewIntent and reloads, so
		// only the new results show.
		other.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Started from the top activity, so the driver follows it as the app would.
		app.top().startActivity(other);
		await(app, "遇见有你");
		texts = app.texts();
		assertTrue(texts, texts.contains("时光你的夏天") && texts.contains("遇见有你"));
		assertFalse(texts, texts.contains("星域传说"));
	}

	@Test
	public void filterDialogGroupsOpenTheirResults() {
		AppDriver app = new AppDriver();
		app.launch("com.norrobex.category.BookCategoryActivity", null);
		app.settle(1500);
		app.click("@id/selection");
		app.settle(1500);
		// The driver reports radio buttons with a "RadioButton: " prefix, so these texts prove the
		// dialog's groups were built.
		assertTrue(app.texts(), app.texts().contains("RadioButton: 科普") && app.texts().contains("RadioButton: 长篇"));
		app.click("女生");
		app.click("已完结");
		app.click("@id/selection_ok");
		await(app, "余生有你");
		String texts = app.texts();
		assertTrue(texts, texts.contains("夏天不散场") && texts.contains("余生有你"));
		assertFalse(texts, texts.contains("星域传说") || texts.contains("遇见有你"));
	}

	/**
	 * Unlike the other files' helpers, this one does not assert; a missing text shows up in the
	 * caller's checks.
	 */
	private static void await(AppDriver app, String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
	}
}
