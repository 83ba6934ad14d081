/*
 * Applies countdown ticks on the handler's thread. Code -1 dismisses the dialog; any other code is
 * the number of seconds left, shown before the seconds_close text.
 */
package com.norrobex.ad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chick.read.R;

class CountdownHandler extends Handler {
	final FullScreenAdDialog dialog;

	CountdownHandler(FullScreenAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			dialog.dismiss();
			break;
		default:
			CharSequence time = new StringBuilder().append(msg.what)
					.append(dialog.getContext().getString(R.string.seconds_close)).toString();
			SpannableString temp = new SpannableString(time);
			// Everything except the last three characters turns red. For example, 12 followed by a
			// five-character suffix makes characters 0 to 3 red.
			temp.setSpan(new ForegroundColorSpan(Color.RED), 0,
					temp.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.timeView.setText(temp);
			break;
		}
	}
}
