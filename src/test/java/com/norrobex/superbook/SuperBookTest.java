package com.norrobex.superbook;

import static org.junit.Assert.assertTrue;

import com.chick.read.start.AppDriver;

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
}
