package com.norrobex.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.jb.autoread.AutoReadManager;
import com.jb.epub.TestBooks;
import com.jb.reader.config.ThemeConfig;
import com.jb.reader.control.ReaderController;
import com.jb.render.PageRenderer;
import com.jb.render.ThemeLoader;
import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.font.FontManager;
import com.norrobex.protocol.data.TypefaceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** R3: the reader's menu over an open TXT book — bookmark, font size, theme, brightness, night mode, auto-read. */
@RunWith(RobolectricTestRunner.class)
public class ReadMenuTest {
	private final AppDriver app = new AppDriver();

	private BookReadActivity reader() {
		return (BookReadActivity) app.top();
	}

	private PageRenderer page() {
		return (PageRenderer) reader().findViewById(R.id.read_page);
	}

	private View menu() {
		return reader().findViewById(R.id.read_menu);
	}

	private String waitPage() throws Exception {
		for (int i = 0; i < 300; i++) {
			app.settle(0);
			if (page().isLoaded() && !ReaderController.getInstance().isAnimating()) {
				return page().getPageText();
			}
			Thread.sleep(10);
		}
		fail("no page");
		return null;
	}

	@Before
	public void openBook() throws Exception {
		File file = TestBooks.writeTxt(Environment.getExternalStorageDirectory(), "menu.txt", "UTF-8");
		BookDataManager.getInstance().init(AppDriver.context());
		BookRecord record = BookDataManager.getInstance().createRecord(file.getPath(), "menu", file.length());
		BookDataManager.getInstance().addRecord(record);
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		intent.putExtra(BookReadActivity.EXTRA_URL, BookReadActivity.getLocalReadUrl(record.id, file.getPath(), 2, 0, 0, 0, 0, -2.0f));
		app.launch(intent);
		waitPage();
	}

	@After
	public void stopAutoRead() {
		AutoReadManager.getInstance().release();
	}

	// a tap in the middle of the page opens the menu
	private void openMenu() throws Exception {
		View v = page();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		app.settle(300);
		assertEquals(View.VISIBLE, menu().getVisibility());
	}

	@Test
	public void aBookmarkAddedFromTheMenuShowsInTheBookmarkList() throws Exception {
		String text = waitPage().trim();
		openMenu();
		app.click("@id/iv_mark");
		assertEquals("the menu closes once the mark is saved", View.GONE, menu().getVisibility());

		// the menu key opens it too
		app.key(android.view.KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, menu().getVisibility());
		app.click("@id/tvCata");
		app.click("书签");
		TextView excerpt = (TextView) app.find("@id/info");
		assertTrue(excerpt.getText().toString(), text.startsWith(excerpt.getText().toString().substring(0, 10)));
		assertTrue(((TextView) app.find("@id/name")).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// checked and deleted from the operate bar: the list is empty again
		app.click("@id/issel");
		app.click("删除");
		assertEquals(0, BookDataManager.getInstance().getBookRecord(reader().getController().getRecord().id).bookmarks.size());
	}

	@Test
	public void fontSizeThemeBrightnessAndNightModeReachThePage() throws Exception {
		String before = waitPage();
		int size = AppConfig.fontSize;
		openMenu();
		app.click("@id/tvFont");
		app.click("@id/ivFontPlus");
		String bigger = waitPage();
		assertEquals(size + 2, AppConfig.fontSize);
		assertEquals(size + 2, ConfigManager.getInstance().getInt("FontSize", 0));
		assertTrue("bigger letters, less text on the page", bigger.length() < before.length());

		// the second theme's thumbnail
		app.click("@id/tvSetting");
		ViewGroup themes = (ViewGroup) reader().findViewById(R.id.ly_theme);
		themes.getChildAt(1).performClick();
		assertEquals(ThemeLoader.getInstance(reader()).themes.get(1).id, ThemeConfig.themeId);
		assertEquals(ThemeLoader.getInstance(reader()).themes.get(1).backgroundColor, ThemeLoader.getInstance(reader()).getTheme().backgroundColor);

		// brightness: one step up from the day level, set on the window
		openMenu();
		app.click("@id/tvLight");
		int level = AppConfig.dayBrightness;
		app.click("@id/btn_light_plus");
		assertEquals(level + 1, AppConfig.dayBrightness);
		WindowManager.LayoutParams lp = reader().getWindow().getAttributes();
		assertNotEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, lp.screenBrightness, 0.0001f);

		// night mode: the night theme draws the page
		app.click("@id/tvDayOrNight");
		assertEquals(1, AppConfig.skinId);
		assertTrue(ThemeLoader.getInstance(reader()).getTheme().night);
		assertEquals(View.GONE, menu().getVisibility());
		openMenu();
		assertEquals(reader().getString(R.string.readmenuviewex_3), ((TextView) app.find("@id/tvDayOrNight")).getText().toString());
		app.click("@id/tvDayOrNight");
		assertEquals(2, AppConfig.skinId);
	}

	@Test
	public void theChosenFontIsRestoredWhenAnotherIsRemoved() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "NorroBex/Typeface");
		dir.mkdirs();
		TestBooks.writeTxt(dir, "a.ttf", "UTF-8");
		TestBooks.writeTxt(dir, "b.ttf", "UTF-8");
		FontManager fonts = FontManager.getInstance();
		fonts.init();
		fonts.selectTypeface((TypefaceInfo) fonts.getTypefaceList().get(1), null);
		assertNotSame(Typeface.DEFAULT, fonts.getTypeface());
		dir.listFiles()[0].delete();
		fonts.init();
		assertNotSame(Typeface.DEFAULT, fonts.getTypeface());
	}

	@Test
	public void autoReadStartsFromTheMenuAndItsSpeedChanges() throws Exception {
		ConfigManager.getInstance().putInt("loacl_autoread_setting", 36);
		openMenu();
		app.click("@id/tvSetting");
		app.click("@id/tvAotuReader");
		assertTrue(AutoReadManager.getInstance().isAuto());
		assertEquals(View.GONE, menu().getVisibility());

		// while it runs, the menu shows the auto-read panel instead of the bottom bar
		openMenu();
		assertEquals(View.GONE, reader().findViewById(R.id.lyButtonMenu).getVisibility());
		TextView speed = (TextView) app.find("@id/autoreader_timetext");
		assertEquals("自动阅读速度：36档", speed.getText().toString());
		app.click("@id/autoreader_add");
		assertEquals("自动阅读速度：37档", speed.getText().toString());
		app.click("@id/autoreader_reduction");
		app.click("@id/autoreader_reduction");
		assertEquals(35, AutoReadManager.getInstance().getSpeed());

		app.click("@id/autoReaderSwitch");
		assertFalse(AutoReadManager.getInstance().isAuto());
		openMenu();
		assertEquals(View.VISIBLE, reader().findViewById(R.id.lyButtonMenu).getVisibility());
	}

	@Test
	public void landscapeIsKeptWhenTheBookOpensAgain() throws Exception {
		openMenu();
		app.click("@id/tvSetting");
		app.click("横屏");
		Intent intent = reader().getIntent();
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.launch(intent);
		waitPage();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader().getRequestedOrientation());
	}
}
