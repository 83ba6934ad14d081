/*
 * Forwards a bottom-edge notification from a ListViewExt to its ListViewBottom footer as a click
 * on the footer itself; other edges are ignored.
 */
package com.norrobex.category;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class ScrollEdgeListener implements OnEdgeListener {
	final BookCategoryBookListActivity activity;

	private final ListViewBottom bottom;

	ScrollEdgeListener(final BookCategoryBookListActivity activity,
			ListViewBottom bottom) {
		super();
		this.activity = activity;
		this.bottom = bottom;
	}

	@Override
	public void onEdgeNotify(int edge) {
		switch (edge) {
		case ListViewExt.EDGE_BOTTOM:
			bottom.onClick(bottom);
			break;
		}
	}
}
