/*
 * Drives BookFragmentActivity through AppDriver, waiting for each page's marker text and reading
 * getCurScreen for the current page. Screen 1 is the store and screen 0 is the shelf. From the
 * shelf, the first back only shows the confirm-exit toast and the second back leaves the activity.
 */
package com.norrobex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chick.read.R;
import com.chick.read.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: with an empty shelf it opens on the store's recommend page (4677); its tab bar shows the
 * found (4628), category (4480) and account pages; back goes to the shelf, and two backs in a row leave the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BookFragmentActivityTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Polls up to fifty 100 ms settles for the text, then fails listing everything visible.
	 */
	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	private int screen() {
		return ((BookFragmentActivity) app.top()).getCurScreen();
	}

	@Test
	public void storeTabsShowTheirPagesAndBackLeavesTheApp() throws Exception {
		AppDriver.initComponents();
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		await("本周强推");
		assertEquals(1, screen());

		app.click("发现");
		await("书友话题");
		assertFalse(app.texts(), app.texts().contains("本周强推"));
		app.click("分类");
		await("热门标签");
		app.click(AppDriver.context().getString(R.string.tab_account));
		await(AppDriver.context().getString(R.string.account_sign));
		// the recommend page's gallery stays still while its page is hidden
		app.settle(6000);
		// Returning to the recommend page after six seconds away must still find its content.
		app.click(AppDriver.context().getString(R.string.mb_tab_bottom_view_1));
		await("本周强推");

		app.step("back");
		// One back from the store page lands on the shelf, screen 0.
		assertEquals(0, screen());
		app.step("back");
		assertEquals(AppDriver.context().getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
		// After the first back from the shelf only the toast shows; the activity stays until the
		// next back.
		assertFalse(app.top().isFinishing());
		app.step("back");
		assertTrue(app.top() == null || !(app.top() instanceof BookFragmentActivity));
	}
}
