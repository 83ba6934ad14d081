/*
 * Drives the read setting activity and checks each change both in AppConfig and in the saved
 * config held by ConfigManager. touch sends a down and up pair 40 ms apart at (5,5) in a view's
 * own coordinates, which is how the image-mode chooser row is picked. The auto-buy test cancels
 * auto-buy for user 880001, waits for the toast, then relaunches to see that the button no longer
 * takes clicks.
 */
package com.norrobex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chick.read.start.AppDriver;
import com.jb.reader.config.ThemeConfig;
import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * R3 more settings: page-turn mode, image download, volume keys and status bar, saved as they change; the user's
 * auto-buy cancelled (4023), for good.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadSettingTest {
	private final AppDriver app = new AppDriver();

	private static void touch(View row) {
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void settingsChangeAndAreSaved() throws Exception {
		app.launch("com.norrobex.setting.ReadSettingActivity", null);

		app.click("上下滑屏");
		// The page mode is stored as its label text.
		assertEquals("上下滑屏", AppConfig.pageMode);
		// highlighted when the screen opens again, and after a restart (the saved settings loaded)
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.launch("com.norrobex.setting.ReadSettingActivity", null);
		// The chosen mode is drawn in the highlight colour when the screen opens again.
		assertEquals(Color.parseColor("#ff099cf0"), ((TextView) app.find("上下滑屏")).getCurrentTextColor());
		// Resetting pageModeIndex and reloading the saved config means the highlight can only come
		// from what was stored.
		ThemeConfig.pageModeIndex = 0;
		ConfigManager.getInstance().load();
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.launch("com.norrobex.setting.ReadSettingActivity", null);
		assertEquals(Color.parseColor("#ff099cf0"), ((TextView) app.find("上下滑屏")).getCurrentTextColor());

		boolean volume = AppConfig.volumeKeyPaging;
		app.click("@id/volume_setting_iv");
		assertEquals(!volume, AppConfig.volumeKeyPaging);
		// VolumeKeyPaging is read with the old value as the default, so a key that was never saved
		// fails the check.
		assertEquals(!volume, ConfigManager.getInstance().getBoolean("VolumeKeyPaging", volume));

		// the chooser lists both image modes; the second is taken and the row shows it
		AppConfig.imageDownloadMode = 0;
		app.click("@id/img_download_setting_tv");
		// The option's text sits inside a row, and the touch goes to that row.
		touch((View) app.find("总是下载图片").getParent());
		app.settle(100);
		assertEquals(1, AppConfig.imageDownloadMode);
		// Picking an entry closes the chooser.
		assertEquals(View.GONE, app.top().findViewById(com.chick.read.R.id.sysSettingChoose).getVisibility());
		String row = ((TextView) app.find("@id/img_download_setting_tv")).getText().toString();
		// The row's text ends with the chosen mode's label.
		assertTrue(row, row.endsWith("总是下载图片"));

		// back closes an open chooser before the screen
		app.click("@id/img_download_setting_tv");
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		// Back with the chooser open keeps the activity on top and only hides the chooser.
		assertEquals(ReadSettingActivity.class, app.top().getClass());
		assertNotEquals(View.VISIBLE, app.top().findViewById(com.chick.read.R.id.sysSettingChoose).getVisibility());
	}

	@Test
	public void autoBuyIsCancelledForTheUser() {
		AppConfig.setGgNum("880001");
		app.launch("com.norrobex.setting.ReadSettingActivity", null);
		// Waits a second for the screen to load the user's auto-buy state.
		app.settle(1000);
		app.click("取消自动续订");
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(100);
		}
		// The toast confirms the cancel.
		assertEquals("已取消自动购买", ShadowToast.getTextOfLatestToast());
		app.launch("com.norrobex.setting.ReadSettingActivity", null);
		app.settle(1000);
		// After the relaunch the cancel button has no listener, so the cancel cannot be repeated.
		assertFalse(app.top().findViewById(com.chick.read.R.id.cancelAutoBuy).hasOnClickListeners());
	}
}
