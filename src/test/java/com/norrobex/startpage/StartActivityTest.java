/*
 * Tests the launcher's first-start flow. startToGuide launches the launcher, confirms the start
 * activity and the first-start flag, then polls for up to 60 rounds of 100 ms until the guide
 * pager exists and holds two pages. The top helper waits for the start activity to leave the top
 * and returns the simple class name of whatever replaced it. The last test runs pause and resume
 * through the instrumentation to show that the guide outlives them.
 */
package com.norrobex.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The start: the launcher shows the start page, sets the app up, and on a first start shows the guide
 * pager after the start page; skipping it (or entering from its last page) opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private final AppDriver app = new AppDriver();

	/** The launcher's start page, then the guide pager that replaces it. */
	private ViewPager startToGuide() {
		app.launchLauncher();
		assertTrue(app.top() instanceof StartActivity);
		assertTrue(AppConfig.firstStart);
		// The pager is looked up by id on the start activity itself, so the loop ends when the
		// start page swaps its content for the guide, not when a new activity starts.
		for (int i = 0; i < 60 && app.top().findViewById(R.id.functionpager_vp_functions) == null; i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.top() instanceof StartActivity);
		ViewPager pager = (ViewPager) app.top().findViewById(R.id.functionpager_vp_functions);
		assertEquals(app.texts(), 2, pager.getAdapter().getCount());
		return pager;
	}

	private String top() {
		// If the start activity is still on top after about six seconds, its own name is returned,
		// so the equality assertion fails with a readable name.
		for (int i = 0; i < 60 && app.top() instanceof StartActivity; i++) {
			app.settle(100);
		}
		return app.top().getClass().getSimpleName();
	}

	@Test
	public void firstStartShowsGuideThenSkipOpensMainScreen() {
		startToGuide();
		app.click(AppDriver.context().getString(R.string.start_skip));
		assertEquals(app.texts(), "BookFragmentActivity", top());
		// the start's device login gave the app its user
		assertTrue(AppConfig.getUserId(), AppConfig.getUserId().length() > 0);
	}

	@Test
	public void guideLastPageEntersMainScreen() {
		ViewPager pager = startToGuide();
		// Moves to the last page (count minus one, which is 1 with two pages) and settles 300 ms
		// before the enter button is looked up by its text.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		app.settle(300);
		app.click(AppDriver.context().getString(R.string.guide_into));
		assertEquals(app.texts(), "BookFragmentActivity", top());
	}

	@Test
	public void guideStaysAfterPauseAndResume() {
		startToGuide();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(app.top());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(app.top());
		// Settles three seconds, so any start work restarted by the resume has time to run before
		// the guide is checked again.
		app.settle(3000);
		// the guide waits for the user: a resume does not start the start sequence again
		assertTrue(app.texts(), app.top() instanceof StartActivity);
		assertTrue(app.texts(), app.top().findViewById(R.id.functionpager_vp_functions) != null);
	}
}
