package com.norrobex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Avatars (4487/4488): free avatars and the ones to buy show apart; choosing a free one sets it, a paid one
 * not bought asks to buy first, and buying it answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAvatarTest {
	private final AppDriver app = new AppDriver();

	private void awaitToast(String text) {
		for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(100);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chooseFreeAvatarAndPaidOneStaysUnpaid() {
		AppConfig.setGgNum("880001");
		app.launch("com.norrobex.user.UserAvatarActivity", null);
		for (int i = 0; i < 50 && !app.texts().contains("金色书生"); i++) {
			app.settle(100);
		}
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
	}
}
