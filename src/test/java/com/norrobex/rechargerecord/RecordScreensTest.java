/*
 * Launches the recharge and consume record activities for fixed user numbers and checks what the
 * screens show. await polls the driver's collected screen texts for up to 50 settles of 100 ms, so
 * each assertion follows the server's replies. The recharge test also scrolls the list to its last
 * row to pull the next page, then switches to the present tab by its label.
 */
package com.norrobex.rechargerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recharge records (4014): the recharge tab lists the user's recharges newest first, page after page; the
 * present tab the given guli with their state. Consume records: own-store purchases (4014 dtype 2) and the
 * partner store's (4646). A user without records sees the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {
	private final AppDriver app = new AppDriver();

	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	@Test
	public void rechargeRecordsPageOnAndPresentsShowTheirState() {
		AppConfig.setGgNum("880001");
		app.launch("com.norrobex.rechargerecord.BookRechargeRecordActivity", null);
		await("2024-06-10 19:30:00");
		// Order within the joined texts stands for order on screen, so the newer recharge row must
		// come before the older row's time.
		assertTrue(app.texts(), app.texts().indexOf("10元 微信") < app.texts().indexOf("2024-06-09 19:30:00"));
		// scrolled to its bottom edge, the list asks for page 2: all 13 recharges (and the footer)
		ListView list = (ListView) app.top().findViewById(R.id.listview);
		// Selecting the last row, the footer, reaches the list's bottom edge, and that is what
		// asks for page 2.
		list.setSelection(list.getCount() - 1);
		for (int i = 0; i < 50 && list.getCount() < 14; i++) {
			app.settle(100);
		}
		// 14 is the 13 recharge rows plus the footer row.
		assertEquals(14, list.getCount());

		app.click("赠送谷粒");
		await("充值赠送");
		// All four state labels must show, one for each present state.
		assertTrue(app.texts(), app.texts().contains("使用中") && app.texts().contains("未使用")
				&& app.texts().contains("已使用") && app.texts().contains("已过期"));
	}

	@Test
	public void consumeRecordsOfBothStores() {
		AppConfig.setGgNum("880001");
		app.launch("com.norrobex.consumerecord.BookConsumeRecordActivity", null);
		await("2024-05-12 21:00:00");
		// Waits for a second row as well before checking the cost line.
		await("第十三章 孤灯");
		assertTrue(app.texts(), app.texts().contains("花费：0.2元"));
	}

	@Test
	public void userWithoutRecordsSeesEmptyView() {
		// User 880003 has no records, so the screen shows norecord_text.
		AppConfig.setGgNum("880003");
		app.launch("com.norrobex.rechargerecord.BookRechargeRecordActivity", null);
		await(AppDriver.context().getString(R.string.norecord_text));
	}
}
