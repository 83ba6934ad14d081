package com.norrobex.consumerecord;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

/**
 * Same behaviour as BottomEdgeListener and attached to the second page. The bottom edge triggers a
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
	public void onEdgeNotify(int edge) {
		if (edge == ListViewExt.EDGE_BOTTOM) {
			bottom.onClick(bottom);
		}
	}
}
