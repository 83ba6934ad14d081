package com.norrobex.sign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.protocol.response.SignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily sign-in (4565): the month's calendar shows with the server's tips; tapping today's cell signs in,
 * the reward dialog shows the reward and the recommended book, the continuous count becomes 1, and the
 * sign-in history (4567) lists the day.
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

	/** The calendar cell the screen marks as today (still to sign). */
	private CalendarCellView todayCell() {
		ViewGroup grid = (ViewGroup) app.top().findViewById(R.id.calendar_grid);
		for (int r = 1; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				if (cell.getVisibility() == View.VISIBLE && ((CalendarCellView) cell).getState() == SignInfo.DAY_TODAY) {
					return (CalendarCellView) cell;
				}
			}
		}
		return null;
	}

	@Test
	public void tapTodaySignsInShowsRewardAndHistory() {
		app.launch("com.norrobex.sign.SignActivity", null);
		await("连续签到奖励更多");
		CalendarCellView today = todayCell();
		assertNotNull(app.texts(), today);

		today.performClick();
		await("5书币");
		assertTrue(app.texts(), app.texts().contains("签到推荐好书"));
		app.click(AppDriver.context().getString(R.string.sign_dialog_normal_btn));
		assertTrue(((android.widget.TextView) app.top().findViewById(R.id.continu)).getText().toString().equals("1"));

		app.launch("com.norrobex.sign.SignHistoryActivity", null);
		await("签到成功");
		assertTrue(app.texts(), app.texts().contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(today.getDay().getDate())));
	}
}
