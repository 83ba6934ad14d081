/*
 * Shows the fee warning text in the hosting activity's tip dialog when the warning button is
 * tapped.
 */
package com.norrobex.fee;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.chick.read.R;
import com.norrobex.DialogHost;

/**
 * The fee-warning button: shows the fee description in a tip dialog of the host.
 */
class WarningButtonClickListener implements OnClickListener {
	final CouponsDialog dialog;
	private final Context context;

	WarningButtonClickListener(CouponsDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// A context that is not a DialogHost cannot show the tip, so the tap is ignored.
		if (context instanceof DialogHost) {
			((DialogHost) context).showTipDialog(-2082, null, context.getString(R.string.fee_warning_text),
					context.getString(R.string.feelistdialog_5), context.getString(R.string.sure), null, "", "");
		}
	}
}
