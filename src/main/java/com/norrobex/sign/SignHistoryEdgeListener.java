package com.norrobex.sign;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class SignHistoryEdgeListener implements OnEdgeListener
{
	private final ListViewBottom bottom;
	final SignHistoryActivity activity;
	
	SignHistoryEdgeListener(SignHistoryActivity activity, ListViewBottom bottom)
	{
		this.activity = activity;
		this.bottom = bottom;
	}
	
	@Override
	public void onEdgeNotify(int edge)
	{
		// Only the bottom edge is handled: it fires the bottom view's click handler directly. Other
		// edges are ignored.
		if (edge == ListViewExt.EDGE_BOTTOM)
			bottom.onClick(bottom);
	}
}
