/*
 * Launches ReadExperienceActivity for the user with gg number 880001 and waits, through await(),
 * for text from the reply. The summary test also reads the activity's fields directly
 * (categoryRow1, readExperienceData, readCountText) and waits for the shown count to reach the
 * loaded one. The failure test swaps the server address before the launch and restores it before
 * tapping the failure text.
 */
package com.norrobex.readExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Read experience (4557): the user's figures, favourite categories and last reading show, the words-read
 * figure counts up to the reply's; a failed load shows the failure view and a tap on it loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadExperienceTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		AppConfig.setGgNum("880001");
	}

	/**
	 * Settles 100 ms at a time for up to 50 rounds (about 5 s) and leaves as soon as the text
	 * shows.
	 */
	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	@Test
	public void showsTheUsersReadingSummary() {
		app.launch("com.norrobex.readExperience.ReadExperienceActivity", null);
		await("21小时0分钟");
		assertTrue(app.texts(), app.texts().contains("21:00-23:00") && app.texts().contains("42"));
		ReadExperienceActivity screen = (ReadExperienceActivity) app.top();
		assertEquals(View.VISIBLE, screen.categoryRow1.getVisibility());
		assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.updatatime)).getVisibility());
		// The target is the count in the loaded data, so the check does not hard-code the server's
		// number.
		String words = String.valueOf(screen.readExperienceData.getReadCount());
		// The count climbs toward its value, so the text is polled for up to 50 rounds of 100 ms
		// until it equals the target.
		for (int i = 0; i < 50 && !words.equals(screen.readCountText.getText().toString()); i++) {
			app.settle(100);
		}
		assertEquals(words, screen.readCountText.getText().toString());
	}

	@Test
	public void failedLoadShowsFailureAndTapLoadsAgain() {
		String server = AppConfig.serverBaseUrl;
		// Both URLs point at a local address where the load is expected to fail, so the failure
		// text appears instead of the summary.
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		app.launch("com.norrobex.readExperience.ReadExperienceActivity", null);
		String fail = AppDriver.context().getString(R.string.netfail_text);
		await(fail);

		AppConfig.serverBaseUrl = server;
		AppConfig.serverUrl = server + "/book60/auto";
		// Clicking the failure text retries against the restored address; afterwards the failure
		// text must be gone.
		app.click(fail);
		await("21小时0分钟");
		assertFalse(app.texts().contains(fail));
	}
}
