/*
 * Checks the coupon record screen and CouponCollector against one signed-in account. The test
 * loads components and sets both the gg number and UserInfo before launching, so requests carry
 * that user. await polls the screen texts. collect calls the singleton collector and returns the
 * first toast it shows. It then resets ShadowToast, so a later call cannot read a stale message.
 * Relaunching the record screen reloads the list and shows the collected coupon among the unused
 * ones.
 */
package jb.activity.mbook.business.bookcoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My coupons (4651): the held coupons by state, with the rule text; a coupon collected (as a coupon popup
 * does) joins the unused ones and its books the shelf; collecting it again is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
	private final AppDriver app = new AppDriver();

	private void await(String text) {
		// At most 50 rounds of 100 ms; the final assertion prints every text on screen when the
		// text never shows.
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	private String collect(int id) {
		CouponCollector.getInstance().collectCoupon(app.top(), id);
		// Waits for any toast. It returns null after about 5 seconds when the collector shows
		// none.
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(100);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// Without the reset, the second collect would see the first toast at once and return it.
		ShadowToast.reset();
		return toast;
	}

	@Test
	public void listsCouponsByStateAndCollectsOnce() throws Exception {
		AppDriver.initComponents();
		AppConfig.setGgNum("880002");
		// The userid and gg here must match the gg number set just above, or the server answers
		// for no account.
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject("{\"userid\":\"10002\",\"gg\":\"880002\"}")));
		app.launch("jb.activity.mbook.business.bookcoupons.BookCouponsRecordActivity", null);
		await("优惠券可在购买章节时抵扣书币。");
		assertTrue(app.texts(), app.texts().contains("八折券"));
		// Not yet held, because it is the coupon collected further down.
		assertFalse(app.texts(), app.texts().contains("满100减20"));
		app.click("已过期");
		await("过期券");

		assertEquals(AppDriver.context().getString(R.string.coupons_success_msg), collect(42));
		// The same id a second time is refused with the "already collected" message, not a second
		// success.
		assertEquals(AppDriver.context().getString(R.string.coupons_collected_msg), collect(42));
		app.launch("jb.activity.mbook.business.bookcoupons.BookCouponsRecordActivity", null);
		await("满100减20");
	}
}
