/*
 * Opens BookReadActivity on a read URL built by getNetReadUrl for chapter 4 of book "1003", then
 * polls until a CouponsDialog is the latest dialog. With a user set in AppConfig and
 * AccountManager, the dialog lists the fee offers, the balance and the coupon. Choosing an offer
 * ends in either a RechargeDialog or a toast, and never in a stored chapter. A second test signs
 * in through UserLoginActivity's fields instead and checks that the dialog names the account.
 */
package com.norrobex.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.jb.storage.FileUtil;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.view.dialog.RechargeDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * P5: a signed-in user reading a store book at its paid chapter gets the fee dialog (the chapter's fee
 * items and the user's coupon); buying (4010) ends unpaid: the recharge dialog when the balance falls
 * short, else the unpaid message; the chapter stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeDialogTest {
	private final AppDriver app = new AppDriver();

	private void openChapter4() {
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		intent.putExtra(BookReadActivity.EXTRA_URL, BookReadActivity.getNetReadUrl(4009, "1003", 0, "星帝尊", 4, 0, 1));
		app.launch(intent);
		// Polls up to fifty 100 ms settles for the fee dialog, then fails listing the visible
		// texts.
		for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof CouponsDialog); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), ShadowDialog.getLatestDialog() instanceof CouponsDialog);
	}

	@Test
	public void paidChapterShowsFeeDialogAndBuyingEndsUnpaid() throws Exception {
		AppDriver.initComponents();
		AppConfig.setGgNum("880001");
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject("{\"userid\":\"10001\",\"gg\":\"880001\"}")));
		openChapter4();
		app.settle(1000);
		// the chapter typeset twice still gets one dialog
		assertEquals(app.texts(), 2, app.windows().size());
		String texts = app.texts();
		// the chapter, its three offers, the balance (50) and the seeded 80% coupon, preselected
		assertTrue(texts, texts.contains("本章") && texts.contains("后2章") && texts.contains("全本"));
		assertTrue(texts, texts.contains("50") && texts.contains(app.top().getString(R.string.coupons_discount_msg)));

		// the whole book at 96 is more than the balance: the recharge dialog
		app.click("全本");
		// The purchase answer arrives after the click, so this polls until the recharge dialog is
		// the latest one.
		for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof RechargeDialog); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), ShadowDialog.getLatestDialog() instanceof RechargeDialog);
		assertTrue(app.texts(), app.texts().contains("余额不足，请充值1元"));
		// Dismissing the recharge dialog and reopening the chapter gives a fresh fee dialog for
		// the second purchase.
		ShadowDialog.getLatestDialog().dismiss();

		// this chapter at 19 is covered, and still it answers unpaid
		openChapter4();
		app.click("本章");
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(100);
		}
		assertEquals("购买未完成：未付款", ShadowToast.getTextOfLatestToast());
		// readChapter returns null because the unpaid purchase stored no chapter text.
		assertNull(FileUtil.readChapter("1003", "4"));
	}

	@Test
	public void aUserSignedInOnTheLoginScreenIsNamedInTheFeeDialog() {
		AppDriver.initComponents();
		app.launch("com.norrobex.user.UserLoginActivity", null);
		app.type("@id/login_account", "reader");
		app.type("@id/login_password", "read123");
		app.click("@id/login_button");
		// The login screen finishes after signing in; top() becomes null once no activity is left,
		// which marks the sign-in as done.
		for (int i = 0; i < 50 && app.top() != null; i++) {
			app.settle(100);
		}
		openChapter4();
		// The account named here comes from the server's login answer, not from the typed account
		// name.
		assertTrue(app.texts(), app.texts().contains("账号：13800000001"));
	}
}
