package com.norrobex.rank;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.OnEdgeListener;

class EdgeNotifyListener implements OnEdgeListener {
	private final ListViewBottom bottom;

	final BookRankActivity activity;
	 
	EdgeNotifyListener(BookRankActivity ref, ListViewBottom lvBottom) {

		this.activity = ref;
		this.bottom = lvBottom;
	}

	public void onEdgeNotify(int state) {
		switch (state) {
		// Edge state 2 acts like a tap on the list footer. All other states are ignored.
		case 2:
			bottom.onClick(bottom);
			break;
		default:
			break;
		}
	}

}
