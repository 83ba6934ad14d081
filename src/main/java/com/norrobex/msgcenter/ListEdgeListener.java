/*
 * Turns the third page's bottom-edge event into a click on the list footer, so scrolling to the
 * end does the same as tapping the footer.
 */
package com.norrobex.msgcenter;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class ListEdgeListener implements OnEdgeListener{

	final BookMsgCenterActivity activity;
	private final ListViewBottom bottom;

	ListEdgeListener(BookMsgCenterActivity activity, ListViewBottom bottom){
		this.activity = activity;
		this.bottom = bottom;
	}

	@Override
	public void onEdgeNotify(int edge) {
		// 2: the list reached its bottom edge
		if(edge == ListViewExt.EDGE_BOTTOM){
			bottom.onClick(bottom);
		}
	}
}
