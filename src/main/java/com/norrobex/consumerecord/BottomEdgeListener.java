package com.norrobex.consumerecord;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

/**
 * The bottom edge is treated as a tap on the footer, so its action runs without a click.
 */
class BottomEdgeListener implements OnEdgeListener {
	private final ListViewBottom bottom;
	final BookConsumeRecordActivity activity;

	BottomEdgeListener(BookConsumeRecordActivity activity, ListViewBottom bottom) {
		this.activity = activity;
		this.bottom = bottom;
	}

	@Override
	public void onEdgeNotify(int edge) {
		if (edge == ListViewExt.EDGE_BOTTOM) {
			bottom.onClick(bottom);
		}
	}
}
