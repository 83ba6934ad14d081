/*
 * Posted by CouponsDialog.initContent to the root layout. It stores the layout's measured size on
 * the dialog and creates the dark mask view once, taking its visibility from LoadingOverlay. It
 * then adds the mask to the root layout at full width and the measured height, so it covers the
 * content.
 */
package com.norrobex.fee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.chick.read.R;
import jb.activity.mbook.ui.LoadingOverlay;

class MaskLayoutRunnable implements Runnable {
	private final Context context;
	final CouponsDialog dialog;

	MaskLayoutRunnable(CouponsDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void run() {
		dialog.measuredWidth = dialog.rootLayout
				.getMeasuredWidth();
		dialog.measuredHeight = dialog.rootLayout
				.getMeasuredHeight();
		if (dialog.maskView == null) {
			dialog.maskView = new View(context);
			dialog.maskView
					.setBackgroundColor(context.getResources().getColor(
							R.color._B5000000));
			if (LoadingOverlay.isEnabled(context)) {
				dialog.maskView.setVisibility(View.VISIBLE);
			} else {
				dialog.maskView.setVisibility(View.GONE);
			}
		}
		dialog.rootLayout.addView(dialog.maskView, new LayoutParams(
				LayoutParams.MATCH_PARENT, dialog.measuredHeight));
	}
}
