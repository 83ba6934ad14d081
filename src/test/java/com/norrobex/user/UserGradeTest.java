/*
 * Tests the member-level screen, which waits for the account's user. Each test launches the screen
 * first and only then gives AccountManager a UserInfo parsed from JSON, so loading starts when the
 * user arrives. await and awaitToast poll the screen texts or the latest toast in 100 ms steps for
 * up to 50 rounds. The failure test points AppConfig's server URLs at a local port where the load
 * fails, waits for the failure text, restores both URLs, and taps the failure view to load again.
 */
package com.norrobex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Member level: once the account's user is known the screen shows the level, score and old points the
 * server gives (4561/4560), a claimed reward closes its loading dialog, and the old points turn into guli once
 * (4493); a failed load shows the failure view, and a tap on it loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGradeTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		AppConfig.setGgNum("880001");
	}

	/** The user arrives as a user-info reply hands it to the account. */
	private void userArrives() throws Exception {
		// The JSON carries the same gg number that setUp stores in AppConfig, so the arriving user
		// matches the configured account.
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject(
				"{\"userid\":\"10001\",\"gg\":\"880001\",\"nickname\":\"书虫小王\",\"levelname\":\"秀才\"}")));
	}

	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	@Test
	public void showsLevelScoreAndOldPoints() throws Exception {
		app.launch("com.norrobex.user.UserGradeActivity", null);
		userArrives();
		await("积分：1200 / 5000");
		assertTrue(app.texts(), app.texts().contains("书虫小王") && app.texts().contains("秀才"));
		// the loading dialog, shown again for the claim, closes with its reply
		app.click("立即领取");
		await("暂无可领取的奖励");
		// A single window means the loading dialog, shown again for the claim, has closed after
		// its reply.
		assertEquals(app.texts(), 1, app.windows().size());
		app.click("您的旧积分：120");
		await("确定兑换");
		app.click("确定兑换");
		awaitToast("120旧积分已兑换为120谷粒");
		// A second exchange must report that nothing is left, which shows the old points convert
		// only once.
		app.click("您的旧积分：120");
		app.click("确定兑换");
		awaitToast("没有可兑换的旧积分");
	}

	private void awaitToast(String text) {
		for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(100);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadShowsFailureAndTapLoadsAgain() throws Exception {
		String server = AppConfig.serverBaseUrl;
		// Both the base URL and the derived serverUrl, with its /book60/auto suffix, are
		// overwritten, and both are restored the same way below.
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		app.launch("com.norrobex.user.UserGradeActivity", null);
		userArrives();
		String fail = AppDriver.context().getString(R.string.netfail_text);
		await(fail);

		// The original base was saved before the change, so the reload triggered by the tap
		// reaches the working server.
		AppConfig.serverBaseUrl = server;
		AppConfig.serverUrl = server + "/book60/auto";
		app.click(fail);
		await("积分：1200 / 5000");
		assertFalse(app.texts().contains(fail));
	}
}
