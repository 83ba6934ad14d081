/*
 * Covers password login, phone registration and QQ login through AppDriver. Waits use until, which
 * settles 100 ms at a time for up to 50 rounds, and a separate assertion follows so a timeout
 * fails plainly. For registration, the nested Inbox provider is registered under the sms
 * authority; the test sets its static body and notifies the inbox URI so the app reads the new
 * message and fills in the code. signOut runs after every test and clears the token and gg number,
 * so no login leaks into later tests.
 */
package com.norrobex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.chick.read.R;

import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Log in / register: a password login signs the account in and closes the screen, a wrong password shows the
 * server's words; the phone registration gets a code, the code SMS arriving in the inbox fills it in, and the
 * check signs the phone's account in. QQ login signs nobody in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
	private final AppDriver app = new AppDriver();

	/** The phone's SMS inbox: one message, the newest. */
	public static class Inbox extends ContentProvider {
		/**
		 * Static so the test can set the message after the provider has been created; null means
		 * the inbox is empty and queries return no rows.
		 */
		static String body;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor uses the caller's projection, so each row must match its column count: a
			// one-column query gets only the id 7, and any other query gets all six values in a
			// fixed order.
			MatrixCursor c = new MatrixCursor(projection);
			if (body != null) {
				Object[] all = { 7L, 1L, System.currentTimeMillis(), body, 0, "10690000" };
				c.addRow(projection.length == 1 ? new Object[] { 7L } : all);
			}
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The logins here leave no signed-in user to the tests that follow. */
	@After
	public void signOut() {
		AppConfig.token = null;
		AppConfig.setGgNum("");
	}

	private void until(BooleanSupplier check) {
		for (int i = 0; i < 50 && !check.getAsBoolean(); i++) {
			app.settle(100);
		}
	}

	@Test
	public void passwordLoginSignsInAndWrongPasswordSaysWhy() {
		app.launch("com.norrobex.user.UserLoginActivity", null);
		UserLoginActivity login = (UserLoginActivity) app.top();
		app.type("@id/login_account", "reader");
		app.type("@id/login_password", "wrong");
		app.click("@id/login_button");
		// The first attempt uses a wrong password, and the server's error text is expected as a
		// toast.
		until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

		app.type("@id/login_password", "read123");
		app.click("@id/login_button");
		until(() -> login.isFinishing());
		assertTrue(login.isFinishing());
		// -1 is Activity.RESULT_OK, so the screen finished by reporting success to its caller.
		assertEquals(-1, shadowOf(login).getResultCode());
		assertEquals("880001", AppConfig.getGgNum());
		assertEquals("书虫小王", AppConfig.nickName);
	}

	@Test
	public void phoneRegistrationFillsTheSmsCodeAndSignsIn() {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		app.launch("com.norrobex.user.PhoneRegisterActivity", null);
		app.type("@id/phone_edit", "13912345678");
		app.click("@id/ok_button");
		until(() -> app.texts().contains("13912345678"));
		// The body is set only after the code request has shown the phone number, so the message
		// arrives after the request, as a real SMS would.
		Inbox.body = "【书城】您的验证码是345678，5分钟内有效";
		AppDriver.context().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		// Waits for the code field to fill rather than for a fixed time; the assertion then checks
		// that exactly the six digits were taken from the message body.
		until(() -> ((TextView) app.top().findViewById(R.id.code_edit)).getText().length() > 0);
		assertEquals("345678", ((TextView) app.top().findViewById(R.id.code_edit)).getText().toString());

		PhoneRegisterActivity register = (PhoneRegisterActivity) app.top();
		app.type("@id/password_edit", "abc12345");
		app.click("@id/register_button");
		until(() -> register.isFinishing());
		assertTrue(app.texts(), register.isFinishing());
		assertEquals("13912345678", AppConfig.phone);
	}

	@Test
	public void qqLoginSignsNobodyIn() {
		// The gg number is cleared first, so any value seen afterwards could only come from the QQ
		// tap.
		AppConfig.setGgNum("");
		app.launch("com.norrobex.user.UserLoginActivity", null);
		app.click("QQ登录");
		assertTrue(app.top() instanceof UserLoginActivity);
		assertEquals("", AppConfig.getGgNum());
	}
}
