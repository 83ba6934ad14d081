/*
 * Posted to the recharge dialog's root layout so it runs after layout, when measured sizes exist.
 * It records those sizes, builds the dimming view once with its visibility chosen by
 * LoadingOverlay.shouldShowMask, and adds it to the root at full width and the measured height.
 */
package com.jb.cmreader.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;
import jb.activity.mbook.ui.LoadingOverlay;

class RechargeMaskRunnable implements Runnable {
	
	final RechargeDialog dialog;
	
	RechargeMaskRunnable(RechargeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.maskWidth = dialog.rootLayout.getMeasuredWidth();
		dialog.maskHeight = dialog.rootLayout.getMeasuredHeight();
		if (dialog.maskView == null) {
			dialog.maskView = new View(dialog.getContext());
			dialog.maskView.setBackgroundColor(dialog.getContext().getResources().getColor(R.color._B5000000));
			if (LoadingOverlay.shouldShowMask(dialog.getContext())) {
				dialog.maskView.setVisibility(View.VISIBLE);
			} else {
				dialog.maskView.setVisibility(View.GONE);
			}
		}
		dialog.rootLayout.addView(dialog.maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialog.maskHeight));
	}
}
