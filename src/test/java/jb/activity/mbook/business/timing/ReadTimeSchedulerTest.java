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

import java.util.Collections;

import jb.activity.mbook.business.push.InformActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Read-time reporting: each period the scheduler reports the read minutes to /v1/coupons/collectReadTime; the
 * read-time popup in the reply is stored and shown in InformActivity. A failed report stores its time.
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
	public void periodReportsReadTimeAndShowsTheReadTimePopup() {
		prefs().edit().putLong("report_fail_time", 123L).commit();
		ReadTimeScheduler scheduler = new ReadTimeScheduler(ctx, 1, 300);
		scheduler.start();
		Intent popup = null;
		for (int i = 0; i < 50 && popup == null; i++) {
			app.settle(100);
			popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		scheduler.stop();
		assertNotNull(popup);
		assertEquals(InformActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(0L, prefs().getLong("report_fail_time", -1));
		assertTrue(prefs().getLong("read_stop_time", 0) > 0);

		app.launch(popup);
		assertTrue(app.texts(), app.texts().contains("去领券") && app.texts().contains("关闭"));
	}

	@Test
	public void readTimeIsReportedInWholeMinutes() {
		PopupTimerTask task = new PopupTimerTask(ctx, 2 * 60000L);
		task.run();
		assertEquals(2, task.remainMinutes);
		// a spare time past the period counts back from 30 minutes
		task = new PopupTimerTask(ctx, -10 * 60000L);
		task.run();
		assertEquals(20, task.remainMinutes);
	}

	@Test
	public void failedReportStoresItsTime() {
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		new PopupTimerTask(ctx, 60000L).run();
		for (int i = 0; i < 50 && prefs().getLong("report_fail_time", 0) == 0; i++) {
			app.settle(100);
		}
		assertTrue(prefs().getLong("report_fail_time", 0) > 0);
	}
}
