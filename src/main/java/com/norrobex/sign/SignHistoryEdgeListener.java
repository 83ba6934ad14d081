package com.norrobex.sign;

import com.norrobex.view.ListViewBottom;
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
	public void onEdgeNotify(int state)
	{
		// Only edge state 2 is handled: it fires the bottom view's click handler directly. Other
		// states are ignored.
		if (state == 2)
			bottom.onClick(bottom);
	}
}
