/*
 * Launches BookAnnunciationActivity through AppDriver with an id, a ty and a name, and reads the
 * visible texts. The first tab's books load on launch, while another tab's books appear only after
 * that tab is clicked and the driver settles.
 */
package com.norrobex.annunciation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.chick.read.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Announced books: with a name the page has three tabs, each asking 4032 with its ty (the stand-in's
 * large category: 1 神帝尊/大唐志, 2 锦绣谋); a tab loads when shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BookAnnunciationTest {

	@Test
	public void tabsShowTheirAnnouncedBooks() {
		AppDriver app = new AppDriver();
		// Touch mode is set before the launch, so the activity's views start in touch mode, as
		// under a finger.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent it = new Intent(AppDriver.context(), BookAnnunciationActivity.class);
		it.putExtra(BookAnnunciationActivity.KEY_ID, 1);
		it.putExtra(BookAnnunciationActivity.KEY_TY, 1);
		it.putExtra(BookAnnunciationActivity.KEY_NAME, "新书预告");
		app.launch(it);
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("本周预告") && texts.contains("即将上架"));
		assertTrue(texts, texts.contains("神帝尊") && texts.contains("大唐志"));
		// The other tab's books must be absent here, which shows that the second tab does not load
		// early.
		assertFalse(texts, texts.contains("锦绣谋") || texts.contains("星域传说"));
		app.click("下周预告");
		app.settle(1500);
		assertTrue(app.texts(), app.texts().contains("锦绣谋"));
	}
}
