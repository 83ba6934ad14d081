package com.norrobex.consumerecord;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.OnEdgeListener;

/**
 * Same behaviour as BottomEdgeListener and attached to the second page. Edge state 2 triggers a
 * footer click.
 */
class BottomEdgeListenerAlt implements OnEdgeListener {
	private final ListViewBottom bottom;
	final BookConsumeRecordActivity activity;

	BottomEdgeListenerAlt(BookConsumeRecordActivity activity,
			ListViewBottom bottom) {
		this.activity = activity;
		this.bottom = bottom;
	}

	@Override
	public void onEdgeNotify(int state) {
		if (state == 2) {
			bottom.onClick(bottom);
		}
	}
}
