/*
 * Drives the avatar screen with a gg number set first, then inspects the activity's sysItems and
 * buyItems lists of PayController rows directly. openMarked polls until a known avatar name shows,
 * scans the first two free rows for a visible selected mark, and returns that row's index. The
 * test clicks icons and a buy label and waits on toasts between steps, then reopens the screen to
 * see whether the choice persisted.
 */
package com.norrobex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Avatars (4487/4488): free avatars and the ones to buy show apart, the user's own marked in use; choosing a free
 * one sets it (marked when the screen opens again, and the user's avatar), a paid one not bought asks to buy first,
 * and buying it answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAvatarTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Compares only the most recent toast, polling for about five seconds, then asserts it so a
	 * timeout reports the toast actually seen.
	 */
	private void awaitToast(String text) {
		for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(100);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Opens the avatar screen; the free avatar marked in use. */
	private int openMarked() {
		app.launch("com.norrobex.user.UserAvatarActivity", null);
		for (int i = 0; i < 50 && !app.texts().contains("金色书生"); i++) {
			app.settle(100);
		}
		UserAvatarActivity screen = (UserAvatarActivity) app.top();
		int marked = -1;
		// Only the first two free rows are scanned. The result is -1 when none is marked, and a
		// second visible mark fails the check that marked is still -1.
		for (int i = 0; i < 2; i++) {
			if (((PayController) screen.sysItems.get(i)).selectedMark.getVisibility() == View.VISIBLE) {
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}

	@Test
	public void chooseFreeAvatarAndPaidOneStaysUnpaid() {
		AppConfig.setGgNum("880001");
		assertEquals(0, openMarked());
		assertTrue(app.texts(), app.texts().contains("小书童") && app.texts().contains("读书猫"));
		assertTrue(app.texts(), app.texts().contains("20.0谷粒购买"));

		UserAvatarActivity screen = (UserAvatarActivity) app.top();
		PayController free = (PayController) screen.sysItems.get(1);
		free.icon.performClick();
		awaitToast("头像已设置为读书猫");

		PayController paid = (PayController) screen.buyItems.get(0);
		paid.icon.performClick();
		awaitToast(AppDriver.context().getString(com.chick.read.R.string.avatar_unbuy_toast));
		app.click("20.0谷粒购买");
		awaitToast("未付款，头像未购买");

		// Reopening launches a new activity, so finding index 1 marked shows that the free choice
		// was stored, not just kept in the old view's state.
		assertEquals(1, openMarked());
		String avatar = AccountManager.getInstance().getUser().getAvatarUrl();
		assertTrue(avatar, avatar.endsWith("/a2.png"));
	}
}
