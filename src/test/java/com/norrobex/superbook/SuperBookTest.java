/*
 * Launches the super-book screen through AppDriver and settles 1.5 seconds so its served block can
 * load. The first test checks the visible texts. The second reaches into the activity's adapter
 * and list view to bind rows directly.
 */
package com.norrobex.superbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.protocol.data.RecInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The super-book page shows the block the stand-in serves for 4454 (超级推荐: 时光你的夏天 ...).
 */
@RunWith(RobolectricTestRunner.class)
public class SuperBookTest {

	@Test
	public void servedBlockShows() {
		AppDriver app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		app.launch("com.norrobex.superbook.SuperBookActivity", null);
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("超级推荐"));
		assertTrue(texts, texts.contains("时光你的夏天") && texts.contains("遇见有你"));
	}

	/** A row once clicked binds in full form, with its status: 时光你的夏天 is finished, 遇见有你 still running. */
	@Test
	public void statusShowsAsServed() {
		AppDriver app = new AppDriver();
		app.launch("com.norrobex.superbook.SuperBookActivity", null);
		app.settle(1500);
		SuperBookActivity screen = (SuperBookActivity) app.top();
		String[] expected = { "已完结", "连载中" };
		// Starts at adapter position 1, and i - 1 indexes the expected statuses: row 1 expects 已完结
		// and row 2 expects 连载中.
		for (int i = 1; i <= 2; i++) {
			((RecInfo) screen.adapter.getItem(i)).setDisplayType(0);
			// Display type 0 is set on the item before getView so that the row binds in its full
			// form with a status view; passing no recycled view makes getView build a fresh row.
			TextView status = (TextView) screen.adapter.getView(i, null, screen.listView).findViewById(R.id.bookstatus);
			assertEquals(expected[i - 1], status.getText().toString());
		}
	}
}
