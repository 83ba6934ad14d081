/*
 * Opens BaseActivity screens, shows tip dialogs through the showTipDialog overloads and
 * showExitTipDialog, finds each dialog with ShadowDialog.getLatestDialog and clicks its buttons.
 * The listener overload passes the dialog id, a button status and that button's value to the
 * caller's DialogListener. The overload without a listener is handled by the screen itself, which
 * tracks open dialogs by id for isDialogShowing and closeDialog. Confirming the exit dialog
 * finishes every open screen, not only the one that showed it.
 */
package com.norrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.view.dialog.DialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tip dialogs shown through a screen (DialogHost): what shows, and where the button clicks go.
 */
@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

	public static class Screen extends BaseActivity {
	}

	/** Remembers the last click, as SignLoginDialogListener and the other callers' listeners get it. */
	static class Clicks implements DialogListener {
		/**
		 * Each click overwrites these fields, so the assertions always see the latest button
		 * pressed.
		 */
		int dialogId;
		int status;
		String value;

		@Override
		public void onClick(DialogInterface dialog, int dialogId, int status, String value) {
			this.dialogId = dialogId;
			this.status = status;
			this.value = value;
		}

		@Override
		public Object getData(String key) {
			return null;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return false;
		}
	}

	/**
	 * Casts the view found by id to TextView, so the id must name a text view in the dialog's
	 * layout.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void tipDialogShowsAndItsClickReachesTheListener() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		Clicks clicks = new Clicks();

		// as SignActivity: message first, then the title
		screen.showTipDialog(clicks, 4565, null, "签到成功，获得10谷粒", "提示", "登录", "取消", "login", null);
		// Idling the main looper lets any posted showing of the dialog run before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The argument order puts the message before the title: the fourth argument lands in
		// R.id.text and the fifth in R.id.title.
		assertEquals("提示", text(dialog, R.id.title));
		assertEquals("签到成功，获得10谷粒", text(dialog, R.id.text));
		assertEquals("登录", text(dialog, R.id.button_ok));

		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals(4565, clicks.dialogId);
		// OK reports status 1 with the first value, "login"; cancel below reports status 2 with
		// its own value, which was passed as null.
		assertEquals(1, clicks.status);
		assertEquals("login", clicks.value);

		dialog.findViewById(R.id.button_cancel).performClick();
		assertEquals(2, clicks.status);
		assertNull(clicks.value);
	}

	@Test
	public void hostTipDialogClosesOnClickUnlessAskedToStay() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

		// as LoginTask: the screen itself handles the click and closes the dialog
		screen.showTipDialog(-2090, null, "密码错误", "提示", "确定", "取消", "", "");
		// The negative id is the key that isDialogShowing and closeDialog use to look up this
		// dialog.
		assertTrue(screen.isDialogShowing(-2090));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isDialogShowing(-2090));

		// closeOnClick false: a click leaves it open, closeDialog closes it
		screen.showTipDialog(-2091, null, R.string.tip_title, R.string.dialog_exit_message, R.string.sure, 0, null, null,
				false);
		// A cancel text resource id of 0 hides the cancel button, and the final false keeps the
		// dialog open after a click until closeDialog is called with its id.
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(android.view.View.GONE, dialog.findViewById(R.id.button_cancel).getVisibility());
		dialog.findViewById(R.id.button_ok).performClick();
		assertTrue(screen.isDialogShowing(-2091));
		screen.closeDialog(-2091);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitTipConfirmedFinishesOpenScreens() {
		Screen first = Robolectric.buildActivity(Screen.class).setup().get();
		Screen second = Robolectric.buildActivity(Screen.class).setup().get();

		second.showExitTipDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(second.getString(R.string.dialog_exit_message), text(dialog, R.id.text));
		dialog.findViewById(R.id.button_ok).performClick();

		// The first screen never showed the dialog, yet confirming finishes it too.
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
