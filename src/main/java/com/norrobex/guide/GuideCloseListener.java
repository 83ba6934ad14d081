/*
 * Click handler that dismisses the GuideDialog it was built with; GuideDialog sets it on the
 * guide's root view.
 */
package com.norrobex.guide;

import android.view.View;

/** Closes the guide on a tap. */
class GuideCloseListener implements View.OnClickListener {
	final GuideDialog dialog;

	GuideCloseListener(GuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
