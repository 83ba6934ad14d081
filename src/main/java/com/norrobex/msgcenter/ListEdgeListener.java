package com.norrobex.msgcenter;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.OnEdgeListener;

/**
 * Treats reaching the list bottom as a tap on the footer.
 */
class ListEdgeListener implements OnEdgeListener{

	final BookMsgCenterActivity activity;
	private final ListViewBottom bottom;

	ListEdgeListener(BookMsgCenterActivity activity, ListViewBottom bottom){
		this.activity = activity;
		this.bottom = bottom;
	}

	@Override
	public void onEdgeNotify(int state) {
		// 2: the list reached its bottom edge
		if(state == 2){
			bottom.onClick(bottom);
		}
	}
}
