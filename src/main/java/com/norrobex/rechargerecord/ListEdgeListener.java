package com.norrobex.rechargerecord;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class ListEdgeListener implements OnEdgeListener {
	final BookRechargeRecordActivity activity;
	private final ListViewBottom bottom;
	ListEdgeListener(BookRechargeRecordActivity activity, ListViewBottom bottom) {
		this.activity = activity;
		this.bottom = bottom;
	}
	@Override
	public void onEdgeNotify(int edge) {
		// Only the bottom edge is acted on. It runs the footer's own click handling, as a tap on it
		// would.
		if (edge == ListViewExt.EDGE_BOTTOM) {
			bottom.onClick(bottom);
		}
	}
}
