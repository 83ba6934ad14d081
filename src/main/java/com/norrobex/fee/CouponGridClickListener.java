/*
 * Sends a click on the single full-book button to the adapter's item click handler at position 0,
 * so that one fee item is bought the same way as a grid tap.
 */
package com.norrobex.fee;

import android.view.View;
import android.view.View.OnClickListener;

import jb.activity.mbook.ViewFactory.NoScrollGridView;

class CouponGridClickListener implements OnClickListener {
	final CouponsDialog dialog;
	private final NoScrollGridView gridView;

	CouponGridClickListener(CouponsDialog dialog, NoScrollGridView gridView) {
		this.dialog = dialog;
		this.gridView = gridView;
	}

	@Override
	public void onClick(View v) {
		dialog.adapter.onItemClick(gridView, v, 0, 0);
	}
}
