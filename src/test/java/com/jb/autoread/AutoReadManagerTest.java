/*
 * Drives the shared AutoReadManager singleton through the speed level it reads from ConfigManager.
 * It covers level steps and their bounds, the direction flag, and a timed run whose listener
 * callbacks are counted. Each test sets the level before using the manager, and release() runs
 * after every test because the instance outlives it.
 */
package com.jb.autoread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrobex.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R3 auto-read: the speed level the menu's +/- and on/off change, and the timer that turns pages. */
@RunWith(RobolectricTestRunner.class)
public class AutoReadManagerTest {
	private final AutoReadManager manager = AutoReadManager.getInstance();

	@After
	public void stop() {
		manager.release();
	}

	/**
	 * Writing the config key is enough for getSpeed to follow at once, as the assertions after
	 * each call show.
	 */
	private void level(int level) {
		ConfigManager.getInstance().putInt("loacl_autoread_setting", level);
	}

	@Test
	public void speedStepsKeepTheirBoundsAndTheReverseFlipsTheDirection() {
		level(36);
		manager.increaseLevel();
		assertEquals(37, manager.getSpeed());
		manager.decreaseLevel();
		manager.decreaseLevel();
		assertEquals(35, manager.getSpeed());

		// The level is clamped to 1..120: a step up at 120 and a step down at 1 leave it
		// unchanged.
		level(120);
		manager.increaseLevel();
		assertEquals("no step past the top level", 120, manager.getSpeed());
		level(1);
		manager.decreaseLevel();
		assertEquals("no step below 1", 1, manager.getSpeed());

		// Direction and level are independent: reversing at level 1, then +, gives 2, and
		// reversing back keeps 2.
		manager.reverseSpeed();
		assertFalse(manager.isForward());
		manager.increaseLevel();
		assertEquals("+ speeds up a reversed level too", 2, manager.getSpeed());
		manager.reverseSpeed();
		assertTrue(manager.isForward());
		assertEquals(2, manager.getSpeed());
	}

	@Test
	public void theTimerTicksToAFullPageThenWaitsAndStopReportsOnce() throws Exception {
		level(1);
		// seen[0] counts onReset, seen[1] onComplete and seen[2] onStop; the indexes do not follow
		// the callback order.
		final int[] seen = new int[3];
		manager.start(new AutoReadListener() {
			public void onReset() {
				seen[0]++;
			}

			public void onTick(int level) {
			}

			public void onPause() {
			}

			public void onStepChanged(boolean f) {
			}

			public void onStop() {
				seen[2]++;
			}

			public void onComplete() {
				seen[1]++;
			}
		});
		assertTrue(manager.isAuto());
		// level 1 = a tick every 10 ms: a page (0..100) in about a second
		for (int i = 0; i < 40 && seen[1] == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(seen[0] > 0);
		assertEquals(1, seen[1]);
		// A further 300 ms with still one onComplete shows the timer holds after a full page
		// rather than starting the next.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("after a page it waits for the reader to turn", 1, seen[1]);

		// Two stops in a row must yield a single onStop, so stopping an already stopped manager
		// reports nothing.
		manager.stop();
		manager.stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, seen[2]);
		assertFalse(manager.isAuto());
	}
}
