/*
 * Simulates a process restart by resetting AppConfig's static fields, then rerunning
 * AppConfig.init and ConfigManager.load, and checks which values come back. The account number and
 * the stored brightness survive a restart, while the session token does not. Clearing the account
 * number before a restart leaves it empty afterwards.
 */
package com.norrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norrobex.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What AppConfig keeps across a restart of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	/** A new process: the static fields are back to their start values, then the application's setup runs. */
	private static void restart(Context context) throws Exception {
		// ggNum and context are set by reflection because the test cannot assign them directly;
		// resetting them first means anything read back after init and load came from storage, not
		// from memory.
		Field ggNum = AppConfig.class.getDeclaredField("ggNum");
		ggNum.setAccessible(true);
		ggNum.set(null, "");
		Field ctx = AppConfig.class.getDeclaredField("context");
		ctx.setAccessible(true);
		ctx.set(null, null);
		AppConfig.loginToken = "";
		AppConfig.dayBrightness = 0;
		AppConfig.init(context);
		ConfigManager.getInstance().load();
	}

	@Test
	public void loginAndSettingsSurviveARestart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(AppConfig.firstStart);

		// LoginCallback / UserLoginActivity.loginSuccess after a successful login
		AppConfig.setGgNum("80012345");
		AppConfig.loginToken = "t-1";
		// ReadMenuViewEx after a brightness change
		AppConfig.dayBrightness = 80;
		ConfigManager.getInstance().putInt("BGLight_new", AppConfig.dayBrightness);

		restart(context);

		// Once init has run over stored data, firstStart reads false.
		assertFalse(AppConfig.firstStart);
		assertEquals("80012345", AppConfig.getGgNum());
		// Both spellings of the getter must return the same stored number.
		assertEquals("80012345", AppConfig.getGgnum());
		assertEquals(80, AppConfig.dayBrightness);
		// the session token comes again from the start-up login, not from storage
		assertEquals("", AppConfig.getUserToken());

		// AccountManager.logout
		AppConfig.setGgnum("");
		restart(context);
		assertEquals("", AppConfig.getGgNum());
	}
}
