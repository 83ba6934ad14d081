/*
 * Runs ReadTimeScheduler and PopupTimerTask against the app's network and reads their effects in
 * three places: the user_settings preferences, the next started activity and the toasts. setUp
 * fills in a running-task list whose top activity is the app's reader screen, before any test
 * runs. The first test seeds report_fail_time with 123, so its reset to 0 proves a successful
 * report. It then launches the captured popup intent and taps its coupon button as a signed-in
 * user.
 */
package jb.activity.mbook.business.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;

import java.util.Collections;

import jb.activity.mbook.business.push.InformActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Read-time reporting: each period the scheduler reports the read minutes to /v1/coupons/collectReadTime; the
 * read-time popup in the reply is stored and shown in InformActivity, whose coupon button collects the coupon.
 * A failed report stores its time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTimeSchedulerTest {
	private AppDriver app;
	private Context ctx;

	@Before
	public void setUp() {
		app = new AppDriver();
		AppDriver.initComponents();
		ctx = AppDriver.context();
		// as on a device, the app's own screen is the top task
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(ctx, "com.norrobex.readpage.BookReadActivity");
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
	}

	@Test
	public void periodReportsReadTimeAndShowsTheReadTimePopup() throws Exception {
		// A nonzero seed that the loop below waits to see become 0.
		prefs().edit().putLong("report_fail_time", 123L).commit();
		ReadTimeScheduler scheduler = new ReadTimeScheduler(ctx, 1, 300);
		scheduler.start();
		Intent popup = null;
		// Up to 50 rounds of 100 ms, until an activity start has been captured and the failure
		// time is cleared. A later null from getNextStartedActivity keeps the intent already
		// caught.
		for (int i = 0; i < 50 && (popup == null || prefs().getLong("report_fail_time", -1) != 0); i++) {
			app.settle(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			popup = next == null ? popup : next;
		}
		// Stopped before the assertions, so the scheduler does not keep running while the popup is
		// checked.
		scheduler.stop();
		assertNotNull(popup);
		assertEquals(InformActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(0L, prefs().getLong("report_fail_time", -1));
		assertTrue(prefs().getLong("read_stop_time", 0) > 0);

		// the popup's coupon button collects the coupon it names for the signed-in reader
		AppConfig.setGgNum("880001");
		// The gg in the user info matches the value given to setGgNum, so the signed-in reader is
		// consistent.
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject("{\"userid\":\"10001\",\"gg\":\"880001\"}")));
		app.launch(popup);
		android.app.Activity popupScreen = app.top();
		app.click("去领券");
		for (int i = 0; i < 50 && !"领取成功，书籍已加入书架".equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(100);
		}
		assertEquals("领取成功，书籍已加入书架", ShadowToast.getTextOfLatestToast());
		// Collecting the coupon also finishes the popup screen.
		assertTrue(popupScreen.isFinishing());
	}

	@Test
	public void readTimeIsReportedInWholeMinutes() {
		PopupTimerTask task = new PopupTimerTask(ctx, 2 * 60000L);
		task.run();
		// 2 × 60000 ms is 120000 ms, which counts as 2 whole minutes.
		assertEquals(2, task.remainMinutes);
		// a spare time past the period counts back from 30 minutes
		task = new PopupTimerTask(ctx, -10 * 60000L);
		task.run();
		// -10 × 60000 ms is ten minutes past the period, and 30 − 10 = 20.
		assertEquals(20, task.remainMinutes);
	}

	@Test
	public void failedReportStoresItsTime() {
		// Both server URLs are pointed at a local port, so the report cannot succeed and its
		// failure path runs.
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		new PopupTimerTask(ctx, 60000L).run();
		// Waits up to 5 s for the failure time to be written.
		for (int i = 0; i < 50 && prefs().getLong("report_fail_time", 0) == 0; i++) {
			app.settle(100);
		}
		assertTrue(prefs().getLong("report_fail_time", 0) > 0);
	}
}
