package com.norrobex.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.readpage.BookReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf's side menu: the menu button opens it; its entries come from the server (4576) in place of the
 * built-in ones, and the daily sign-in entry opens the sign-in screen; the free apps' strip, switched on by the
 * server's config, downloads an app; a guest's header opens the login.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {
	private final AppDriver app = new AppDriver();

	private void await(String text) {
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	/** A shelf with a book: the main screen opens on it; the menu button opens the menu. */
	private void openMenu() {
		AppDriver.initComponents();
		BookDataManager.getInstance().addNetBook(1001, "星域传说", "", 6);
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		app.click("@id/bs_buttom_slidemenu");
	}

	@Test
	public void servedEntriesShowAndSignInEntryOpensSignIn() {
		openMenu();
		// an entry only the server's menu has
		await("消息中心");
		app.click(AppDriver.context().getString(R.string.bssmia_1));
		assertEquals("com.norrobex.sign.SignActivity", app.top().getClass().getName());
	}

	/** The start asks the server's config (4563), which turns the free apps on; a rewarded app's icon downloads it. */
	@Test
	public void startConfigOffersFreeAppsThatDownload() {
		app.launchLauncher();
		await("跳过");
		app.click("跳过");
		for (int i = 0; i < 50 && !(app.top() instanceof BookFragmentActivity); i++) {
			app.settle(100);
		}
		app.key(KeyEvent.KEYCODE_BACK);
		app.click("@id/bs_buttom_slidemenu");
		await("免费送谷粒");
		app.click("@id/ivicon");
		for (int i = 0; i < 50 && !"天气助手下载完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(100);
		}
		assertEquals("天气助手下载完成", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.showedToast(AppDriver.context().getString(R.string.systemsettingview_6)));
	}

	@Test
	public void guestHeaderOpensLogin() {
		openMenu();
		String guest = AppDriver.context().getString(R.string.bookshelfslidemenuview_1);
		await(guest);
		app.click(guest);
		assertEquals("com.norrobex.user.UserLoginActivity", app.top().getClass().getName());
	}

	/** Once the main screen is closed, a change of the account no longer reaches its menu. */
	@Test
	public void aClosedScreensMenuNoLongerHearsTheAccount() {
		openMenu();
		await(AppDriver.context().getString(R.string.bookshelfslidemenuview_1));
		TextView name = (TextView) app.find("@id/user_name");
		name.setText("");
		app.top().finish();
		app.settle(0);
		AccountManager.getInstance().setUserInfo(null);
		app.settle(300);
		assertEquals("", name.getText().toString());
	}

	/** The same for the GO channel's menu. */
	@Test
	public void aClosedScreensGoMenuNoLongerHearsTheAccount() {
		String channel = AppConfig.channel;
		AppConfig.channel = "go";
		try {
			openMenu();
			TextView guli = (TextView) app.find("@id/user_guli");
			guli.setText("");
			app.top().finish();
			app.settle(0);
			AccountManager.getInstance().setUserInfo(null);
			app.settle(300);
			assertEquals("", guli.getText().toString());
		} finally {
			AppConfig.channel = channel;
		}
	}

	@Test
	public void nightModeFromTheMenuReachesTheReader() {
		openMenu();
		app.click("夜间");
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		intent.putExtra(BookReadActivity.EXTRA_URL, BookReadActivity.getNetReadUrl(4009, 1001, 0, "星域传说", 1, 0, 1));
		app.launch(intent);
		app.key(KeyEvent.KEYCODE_MENU);
		// the reader's menu offers the day mode back
		app.find("日间");
	}
}
