package com.norrobex.rechargerecord;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.OnEdgeListener;

class ListEdgeListener implements OnEdgeListener {
	final BookRechargeRecordActivity activity;
	private final ListViewBottom bottom;
	ListEdgeListener(BookRechargeRecordActivity activity, ListViewBottom bottom) {
		this.activity = activity;
		this.bottom = bottom;
	}
	@Override
	public void onEdgeNotify(int state) {
		// Only edge state 2 is acted on. It runs the footer's own click handling, as a tap on it
		// would.
		if (state == 2) {
			bottom.onClick(bottom);
		}
	}
}
