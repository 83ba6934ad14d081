package com.norrobex.rank;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class EdgeNotifyListener implements OnEdgeListener {
	private final ListViewBottom bottom;

	final BookRankActivity activity;
	 
	EdgeNotifyListener(BookRankActivity ref, ListViewBottom lvBottom) {

		this.activity = ref;
		this.bottom = lvBottom;
	}

	public void onEdgeNotify(int edge) {
		switch (edge) {
		// The bottom edge acts like a tap on the list footer. The top edge is ignored.
		case ListViewExt.EDGE_BOTTOM:
			bottom.onClick(bottom);
			break;
		default:
			break;
		}
	}

}
