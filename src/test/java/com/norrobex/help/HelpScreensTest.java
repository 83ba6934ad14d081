/*
 * Drives the help settings screen through AppDriver: setUp launches HelpActivity by class name in
 * touch mode, and each test starts with it as the top screen. Row clicks by visible text are
 * checked against the class of the screen on top. The version check polls for its toast. The
 * language test keeps the top screen from before the choice and compares it with the one after,
 * expecting the old instance to be finishing and a fresh HelpActivity in its place.
 */
package com.norrobex.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.chick.read.NorroBexApplication;
import com.chick.read.start.AppDriver;
import com.norrobex.DialogHost;
import com.norrobex.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings hub: help text, about, feedback rows; the version check (4013: no newer version); the language
 * choice, which closes the chooser and restarts the open settings screen in the chosen language.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// Set before the launch, so the first screen is created in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		app.launch("com.norrobex.help.HelpActivity", null);
	}

	@Test
	public void rowsOpenHelpAboutAndFeedback() {
		app.click("帮助");
		assertEquals(HelpInfoActivity.class, app.top().getClass());
		assertTrue(app.texts(), app.texts().contains("点击屏幕左右两侧翻页"));
		// Back closes the help text, so the next row is clicked on HelpActivity again.
		app.key(KeyEvent.KEYCODE_BACK);
		app.click("关于我们");
		assertEquals(HelpAboutActivity.class, app.top().getClass());
		app.key(KeyEvent.KEYCODE_BACK);
		app.click("意见反馈");
		// The feedback screen is matched by its full class name rather than by a class literal.
		assertEquals("jb.activity.mbook.business.setting.feedback.FeedBackActivity", app.top().getClass().getName());
	}

	@Test
	public void versionCheckFindsNoNewerVersion() {
		// the check as a user starts it (its row here is hidden for now, the web pages' bridge starts it)
		new LoadingDialog((DialogHost) app.top(), true).show();
		// Polls for up to 50 rounds of 100 ms settling (about 5 s) and stops as soon as any toast
		// has appeared; the assert then checks that it is the no-newer-version text.
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(100);
		}
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void languageChoiceRestartsTheOpenScreen() {
		Activity before = app.top();
		assertTrue(app.texts().contains("跟随系统"));
		app.click("语言设置");
		assertTrue(app.texts(), app.texts().contains("简体中文") && app.texts().contains("繁體中文"));
		app.click("繁體中文");
		assertEquals("zh_TW", NorroBexApplication.getLanguage());
		assertFalse(NorroBexApplication.isFollowingSystem());
		assertEquals(HelpActivity.class, app.top().getClass());
		// A different HelpActivity instance on top, with the old one finishing, shows the screen
		// was restarted rather than updated in place.
		assertNotSame(before, app.top());
		assertTrue(before.isFinishing());
	}
}
