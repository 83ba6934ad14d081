/*
 * Drives BaseActivity subclasses through Robolectric, sends the local broadcasts the settings
 * screens send, and drains the main looper so the receivers run before the assertions. A language
 * broadcast changes NorroBexApplication's language and finishes and relaunches the open screen, or
 * does so on its next start if the screen was stopped. Broadcasting the language already in effect
 * changes nothing. Skin and night-mode broadcasts each call the screen's applySkinChanged or
 * applyNightMode hook once.
 */
package com.norrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.chick.read.NorroBexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;

/**
 * A language, skin or night-mode change asked for the way the settings ask for it reaches an open screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingChangeTest {

	/** An open screen that counts the skin and night-mode changes it is told of. */
	public static class OpenScreen extends BaseActivity {
		/**
		 * The tests read these counters after each broadcast to check that a hook ran exactly
		 * once.
		 */
		int skinChanges = 0;
		int nightTurns = 0;

		@Override
		protected void applySkinChanged() {
			skinChanges++;
		}

		@Override
		protected void applyNightMode() {
			nightTurns++;
		}
	}

	private static void idle() {
		// LocalBroadcastManager delivers through a main-looper handler, so without idling the
		// receivers would not yet have run when the assertions check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void languageChangeRestartsOpenScreen() {
		ActivityController<OpenScreen> open = Robolectric.buildActivity(OpenScreen.class).setup();
		OpenScreen screen = open.get();
		assertTrue(NorroBexApplication.isFollowingSystem());

		// LanguageItemClickListener, row 1: simplified Chinese
		screen.sendLocalBroadcast(BaseActivity.ACTION_LANGUAGE_CHANGED_TOCN);
		idle();

		assertFalse(NorroBexApplication.isFollowingSystem());
		assertEquals("zh_CN", NorroBexApplication.getLanguage());
		assertTrue(screen.isFinishing());
		// The restart shows up as the finishing screen starting a new intent for its own class.
		Intent restarted = shadowOf(screen).getNextStartedActivity();
		assertNotNull(restarted);
		assertEquals(OpenScreen.class.getName(), restarted.getComponent().getClassName());
	}

	@Test
	public void languageChangeWhileStoppedRestartsOnReturn() {
		ActivityController<OpenScreen> open = Robolectric.buildActivity(OpenScreen.class).setup();
		// Stopping first shows that a broadcast received while stopped is only acted on when the
		// screen is started again.
		open.pause().stop();
		open.get().sendLocalBroadcast(BaseActivity.ACTION_LANGUAGE_CHANGED_TOTW);
		idle();
		assertFalse(open.get().isFinishing());

		open.restart().start();
		assertTrue(open.get().isFinishing());
		assertEquals("zh_TW", NorroBexApplication.getLanguage());
	}

	@Test
	public void sameLanguageAgainDoesNotRestart() {
		ActivityController<OpenScreen> open = Robolectric.buildActivity(OpenScreen.class).setup();
		// This broadcast leaves the system-following flag as it was at start-up, so nothing
		// changes and the screen is not finished.
		open.get().sendLocalBroadcast(BaseActivity.ACTION_LANGUAGE_CHANGED_TOFL);
		idle();
		assertTrue(NorroBexApplication.isFollowingSystem());
		assertFalse(open.get().isFinishing());
	}

	@Test
	public void skinAndNightModeChangesReachOpenScreen() {
		OpenScreen screen = Robolectric.buildActivity(OpenScreen.class).setup().get();

		// SkinSettingActivity.applySkin: store the skin, then ask for the change
		NightModeHelper.setSkinType(screen, 1);
		NightModeHelper.setSkinFileName(screen, "blue");
		// The type, file name and id are stored before the broadcast, so they are already in place
		// when the receiver runs; NorroBexApplication then reports id 7 and type 1.
		assertTrue(NightModeHelper.setSkinId(screen, 7));
		screen.sendLocalBroadcast(BaseActivity.ACTION_SKIN_CHANGTO_NEW);
		idle();
		assertEquals(1, screen.skinChanges);
		assertEquals(7, NorroBexApplication.getSkinID());
		assertEquals(1, NorroBexApplication.getSkinType());

		// BookShelfSlideMenuView: toggle night mode, then tell everyone
		assertFalse(LoadingOverlay.isNightMode(screen));
		LoadingOverlay.toggleNightMode(screen);
		// The night-mode state is written first and then announced through LocalBroadcastManager
		// directly rather than sendLocalBroadcast, so the receiver must pick up broadcasts from
		// any sender.
		LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(BaseActivity.ACTION_NIGHT_MODE_CHANGED));
		idle();
		assertEquals(1, screen.nightTurns);
		assertTrue(LoadingOverlay.isNightMode(screen));
	}
}
