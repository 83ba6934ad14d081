package com.norrobex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's 我的 page: with nobody signed in it says so and every entry leads to the login; once the
 * account's user arrives its name, guli and level show, and the entries open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
	private final AppDriver app = new AppDriver();

	private String s(int id) {
		return AppDriver.context().getString(id);
	}

	@Test
	public void entriesLeadToLoginUntilSignedInThenToTheirPages() throws Exception {
		AccountManager.getInstance().setUserInfo(null);
		AppDriver.initComponents();
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		app.click(s(R.string.tab_account));
		assertTrue(app.texts(), app.texts().contains("未登录") && app.texts().contains("0谷粒"));
		app.click(s(R.string.account_read_experience));
		assertEquals("com.norrobex.user.UserLoginActivity", app.top().getClass().getName());
		app.key(KeyEvent.KEYCODE_BACK);

		AppConfig.setGgNum("880001");
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject(
				"{\"userid\":\"10001\",\"gg\":\"880001\",\"nickname\":\"书虫小王\",\"guli\":300,\"levelname\":\"秀才\"}")));
		app.settle(300);
		assertTrue(app.texts(), app.texts().contains("书虫小王") && app.texts().contains("300谷粒")
				&& app.texts().contains("秀才"));
		app.click(s(R.string.account_read_experience));
		assertEquals("com.norrobex.readExperience.ReadExperienceActivity", app.top().getClass().getName());
		app.key(KeyEvent.KEYCODE_BACK);
		app.click(s(R.string.account_messages));
		assertEquals("com.norrobex.msgcenter.BookMsgCenterActivity", app.top().getClass().getName());
		app.key(KeyEvent.KEYCODE_BACK);
		app.click("书虫小王");
		assertEquals("com.norrobex.user.UserAvatarActivity", app.top().getClass().getName());
	}

	/** Once the main screen is closed, a change of the account no longer reaches its 我的 page. */
	@Test
	public void aClosedScreensPageNoLongerHearsTheAccount() {
		AppDriver.initComponents();
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		app.click(s(R.string.tab_account));
		View page = app.find("@id/account_grade");
		while (page.findViewById(R.id.user_name) == null) {
			page = (View) page.getParent();
		}
		TextView name = (TextView) page.findViewById(R.id.user_name);
		name.setText("");
		app.top().finish();
		app.settle(0);
		AccountManager.getInstance().setUserInfo(null);
		app.settle(300);
		assertEquals("", name.getText().toString());
	}
}
