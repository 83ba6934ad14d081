/*
 * Click handler for a coupon dialog's free-get button. It passes the free-get URL to a
 * DialogListener, as if a dialog button had been pressed.
 */
package com.norrobex.fee;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norrobex.view.dialog.DialogListener;

/**
 * The free-get button: hands the free-get URL to the dialog's listener, as a purchase is handed,
 * once (the button is disabled after the tap).
 */
class FreeGetClickListener implements OnClickListener {
	final CouponsDialog dialog;
	private final Button button;
	private final DialogListener listener;
	private final Dialog owner;
	private final String url;

	FreeGetClickListener(CouponsDialog dialog, Button button, DialogListener listener, Dialog owner, String url) {
		this.dialog = dialog;
		this.button = button;
		this.listener = listener;
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Disabling the button before the call keeps a second tap from sending the URL again.
		// Nothing here enables the button again.
		button.setEnabled(false);
		// dialogId 0 and status 0 are passed, with owner standing as the dialog.
		listener.onClick(owner, 0, 0, url);
	}
}
