/*
 * Exercises AccountManager's account sync, either by calling syncAccount or by posting message 100
 * to its handler, then polls AppConfig's account number until it reaches the expected value. A
 * logout clears the user info and goUserId and sends an action_ggnum_chg broadcast carrying the
 * previous number. A reported login whose upload succeeds sets the number and user name from the
 * server's answer. A failed upload logs out and leaves the manager registered among its own
 * observers.
 */
package com.norrobex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.UserInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GO-account sync: with no GO login (the SDK stand-in has none) a sync logs the app's account out and broadcasts
 * the old account number; after a GO login the account is uploaded (4524) and the server's account is taken over;
 * a failed upload logs out too.
 */
@RunWith(RobolectricTestRunner.class)
public class GoAccountSyncTest {
	private AppDriver app;
	private AccountManager manager;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		AppDriver.initComponents();
		manager = AccountManager.getInstance(AppDriver.context());
		AppConfig.setGgnum("880001");
		// Every test starts signed in with the same number and user, so a logout shows up as the
		// number going from "880001" to empty.
		manager.setUserInfo(new UserInfo(new JSONObject("{\"userid\":\"10001\",\"gg\":\"880001\",\"nickname\":\"书虫小王\"}")));
	}

	@After
	public void tearDown() {
		// loginUserId is static; resetting it keeps one test's login from leaking into the next.
		AppConfig.loginUserId = "";
	}

	/** The last action_ggnum_chg broadcast's old account number, or null. */
	private String ggnumChanged() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Scans from the newest broadcast backwards, so the latest change wins when several were
		// sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("action_ggnum_chg".equals(sent.get(i).getAction())) {
				return sent.get(i).getStringExtra("oldggnum");
			}
		}
		return null;
	}

	private void awaitGgnum(String gg) {
		// Polls up to 50 times with 100 ms settles, about five seconds of driver time, then fails
		// showing the value actually reached.
		for (int i = 0; i < 50 && !gg.equals(AppConfig.getGgnum()); i++) {
			app.settle(100);
		}
		assertEquals(gg, AppConfig.getGgnum());
	}

	/** What the login task posts when the GO SDK reports a login. */
	private void goLoginResult() {
		// Sending the message puts the result through the handler's normal path, so it is
		// processed when awaitGgnum settles the looper.
		manager.handler.sendMessage(manager.handler.obtainMessage(100, 0, 1, "go"));
	}

	@Test
	public void syncWithoutGoLoginLogsOut() {
		manager.syncAccount();
		awaitGgnum("");
		assertEquals("880001", ggnumChanged());
		assertNull(manager.getUserInfo());
		assertEquals(0L, AppConfig.goUserId);
	}

	@Test
	public void goLoginUploadsAccountAndTakesTheServersAccount() {
		AppConfig.setGgnum("");
		AppConfig.loginUserId = "10001";
		goLoginResult();
		awaitGgnum("880001");
		assertEquals("reader", AppConfig.userName);
		// An empty old number shows that this broadcast came from the change from no account to
		// the server's account.
		assertEquals("", ggnumChanged());
	}

	@Test
	public void failedUploadLogsOutAndQueuesARetry() {
		// Both URLs are changed so that every request built from either fails, and the upload
		// fails with them.
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		goLoginResult();
		awaitGgnum("");
		assertNull(manager.getUserInfo());
		// The retry is queued by the manager registering itself as one of its own observers.
		assertTrue(manager.observers.contains(manager));
	}
}
