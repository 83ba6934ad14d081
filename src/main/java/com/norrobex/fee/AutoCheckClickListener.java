/*
 * Click handler for the auto row. It flips the dialog's auto check box, stores its selected state
 * in autoCheckState as 1 or 0, and passes that flag to the adapter when one exists.
 */
package com.norrobex.fee;

import android.view.View;
import android.view.View.OnClickListener;

class AutoCheckClickListener implements OnClickListener {
	final CouponsDialog dialog;

	AutoCheckClickListener(CouponsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.toggleCheck(dialog.autoCheckBox);
		if (dialog.autoCheckBox.isSelected()) {
			dialog.autoCheckState = 1;
		} else {
			dialog.autoCheckState = 0;
		}
		if (dialog.adapter != null) {
			dialog.adapter.setAutoFlag(dialog.autoCheckState);
		}
	}
}
