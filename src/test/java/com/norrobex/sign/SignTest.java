/*
 * Drives the sign-in calendar and history screens with the AppDriver. await and awaitToast poll
 * for up to 50 settles of 100 ms. cell() scans the calendar grid below its header row and returns
 * the last visible CalendarCellView in a given SignInfo state, or null. signOut clears the user
 * number after every test so it does not carry into the next one. The locale test changes the
 * process-wide default locale and restores it in finally.
 */
package com.norrobex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.protocol.response.SignInfo;

import java.util.Locale;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily sign-in (4565): the month's calendar shows with the server's tips; tapping today's cell signs in,
 * the reward dialog shows the reward and the recommended book, the continuous count becomes 1, and the
 * sign-in history (4567) lists the day. A missed day signed before today gives its reward, and the history each
 * day's; binding a phone from the reward dialog checks the code and is kept. Each test signs in as a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
	private final AppDriver app = new AppDriver();

	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	private void awaitToast(String text) {
		// Compares the latest toast with the wanted text, so an earlier, different toast does not
		// end the wait.
		for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(100);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@After
	public void signOut() {
		AppConfig.setGgNum("");
	}

	/** The last calendar cell the screen marks with state (today: still to sign; resignable: the latest missed day). */
	private CalendarCellView cell(int state) {
		CalendarCellView found = null;
		ViewGroup grid = (ViewGroup) app.top().findViewById(R.id.calendar_grid);
		// Row 0 is the header of weekday labels, as the locale test reads it, so the scan starts
		// at row 1.
		for (int r = 1; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				// Hidden cells are skipped; each later match overwrites the earlier one, so the
				// last one in grid order is returned, or null if none matches.
				if (cell.getVisibility() == View.VISIBLE && ((CalendarCellView) cell).getState() == state) {
					found = (CalendarCellView) cell;
				}
			}
		}
		return found;
	}

	@Test
	public void tapTodaySignsInShowsRewardAndHistory() {
		app.launch("com.norrobex.sign.SignActivity", null);
		await("连续签到奖励更多");
		CalendarCellView today = cell(SignInfo.DAY_TODAY);
		// The texts serve as the message, showing the screen if no today cell is found.
		assertNotNull(app.texts(), today);

		today.performClick();
		await("5书币");
		assertTrue(app.texts(), app.texts().contains("签到推荐好书"));
		app.click(AppDriver.context().getString(R.string.sign_dialog_normal_btn));
		// The continuous count reads 1 after the first sign-in.
		assertTrue(((android.widget.TextView) app.top().findViewById(R.id.continu)).getText().toString().equals("1"));

		app.launch("com.norrobex.sign.SignHistoryActivity", null);
		await("签到成功");
		// The history must list the date as yyyy-MM-dd, taken from the cell's own day so it
		// matches the calendar.
		assertTrue(app.texts(), app.texts().contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(today.getDay().getDate())));
	}

	@Test
	public void missedDayBeforeTodayAndHistoryGiveEachDaysReward() {
		AppConfig.setGgNum("880001");
		app.launch("com.norrobex.sign.SignHistoryActivity", null);
		// The history starts empty for this user.
		await("暂无记录");
		app.launch("com.norrobex.sign.SignActivity", null);
		await("连续签到奖励更多");
		CalendarCellView yesterday = cell(SignInfo.DAY_RESIGNABLE);
		// Skips rather than fails when no missed day exists.
		Assume.assumeNotNull(yesterday); // none on a month's first day
		yesterday.performClick();
		await("5书币");
		// The total counts one signed day after the missed day is signed.
		assertEquals("1", ((android.widget.TextView) app.top().findViewById(R.id.total)).getText().toString());
		app.click(AppDriver.context().getString(R.string.sign_dialog_normal_btn));
		cell(SignInfo.DAY_TODAY).performClick();
		await("TextView: 10书币"); // the dialog's line, not the resign tip's 消耗10书币
		app.click(AppDriver.context().getString(R.string.sign_dialog_normal_btn));

		app.launch("com.norrobex.sign.SignHistoryActivity", null);
		await("10书币");
		// The history holds both rewards, today's and the missed day's.
		assertTrue(app.texts(), app.texts().contains("5书币"));
	}

	@Test
	public void bindingAPhoneChecksTheCodeAndIsKept() {
		AppConfig.setGgNum("880002");
		app.launch("com.norrobex.sign.SignActivity", null);
		await("连续签到奖励更多");
		cell(SignInfo.DAY_TODAY).performClick();
		await("5书币");
		app.click(AppDriver.context().getString(R.string.sign_dialog_normal_btn));
		// Closing the reward dialog brings up the bind-phone offer.
		await("绑定手机成功，赠送50书币");
		app.type("@id/input_phone", "13900000002");
		app.click("@id/button_send");
		app.type("@id/input_code", "123456");
		app.click("@id/button_ok");
		// A wrong code is refused with a toast.
		awaitToast("验证码错误");
		app.type("@id/input_code", "000002");
		app.click("@id/button_ok");
		// The second code is accepted with the bindphonedialog_3 toast.
		awaitToast(AppDriver.context().getString(R.string.bindphonedialog_3));

		app.launch("com.norrobex.sign.SignActivity", null);
		await("连续签到奖励更多");
		// A fresh launch loads signInfo again; once bound, getBindPhone() must return 0.
		assertEquals(0, ((SignActivity) app.top()).signInfo.getBindPhone());
	}

	@Test
	public void mondayFirstLocaleLabelsTheFirstColumnMonday() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.UK); // weeks start on Monday: the rows do, so the header must too
		try {
			app.launch("com.norrobex.sign.SignActivity", null);
			await("连续签到奖励更多");
			ViewGroup header = (ViewGroup) ((ViewGroup) app.top().findViewById(R.id.calendar_grid)).getChildAt(0);
			// The first header cell must read 一 under a locale whose weeks start on Monday.
			assertEquals("一", ((TextView) header.getChildAt(0)).getText().toString());
		} finally {
			// The default locale is shared by the whole process, so it is restored even when the
			// test fails.
			Locale.setDefault(saved);
		}
	}
}
