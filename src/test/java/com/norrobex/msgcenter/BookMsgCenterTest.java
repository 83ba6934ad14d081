package com.norrobex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.data.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message center: for the signed-in user the notify request fills 回复我 and 发表 (the user's topic comments);
 * the 通知 tab loads the message list (4457) when it scrolls in. With nobody signed in no notify is asked,
 * and the message list still loads.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMsgCenterTest {
	private final AppDriver app = new AppDriver();

	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	@Test
	public void notifyFillsTheUsersPostsAndNoticesLoadOnTheirTab() throws Exception {
		AppConfig.setGgNum("880001");
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject(
				"{\"userid\":\"10001\",\"gg\":\"880001\",\"nickname\":\"书虫小王\"}")));
		app.launch("com.norrobex.msgcenter.BookMsgCenterActivity", null);
		app.click("发表");
		await("当然是主角！");
		assertFalse(app.texts().contains("我喜欢那个默默守护的配角。"));

		app.click("通知");
		await("限时免费");
		assertTrue(app.texts(), app.texts().contains("新书上架"));
	}

	@Test
	public void withNobodySignedInOnlyTheNoticesLoad() {
		AccountManager.getInstance().setUserInfo(null);
		AppConfig.setGgNum("");
		app.launch("com.norrobex.msgcenter.BookMsgCenterActivity", null);
		app.click("发表");
		app.settle(1000);
		assertFalse(app.texts().contains("当然是主角！"));
		app.click("通知");
		await("限时免费");
	}

	/** Messages read on pages 1 and 2 (ids 302, 300) stay read when page 1 loads. */
	@Test
	public void readIdsOfLaterPagesAreKept() {
		ConfigManager.getInstance().putString("msgisread", "302,300,");
		app.launch("com.norrobex.msgcenter.BookMsgCenterActivity", null);
		app.click("通知");
		await("限时免费");
		assertEquals("302,300,", ConfigManager.getInstance().getString("msgisread", ""));
	}
}
