/*
 * When the list reports reaching its bottom edge, simulates a click on the activity's static
 * footer view; other edges are ignored.
 */
package jb.activity.mbook.business.selecter.result;

import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

/**
 * 底部回调
 * 
 */
class BottomEdgeListener implements OnEdgeListener {
	final SelectionerResultActivity activity;

	BottomEdgeListener(SelectionerResultActivity a) {
		activity = a;
	}

	@Override
	public void onEdgeNotify(int edge) {
		if (edge == ListViewExt.EDGE_BOTTOM) {
			SelectionerResultActivity.footerView.onClick(SelectionerResultActivity.footerView);
		}
	}
}
