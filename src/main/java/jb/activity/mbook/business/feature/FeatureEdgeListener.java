/*
 * On any edge notice, whatever the edge value, triggers the feature page's bottom view as if it
 * had been clicked.
 */
package jb.activity.mbook.business.feature;

import com.norrobex.view.OnEdgeListener;

class FeatureEdgeListener implements OnEdgeListener {
	final FeatureActivity activity;

	FeatureEdgeListener(FeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEdgeNotify(int edge) {
		this.activity.bottomView.onClick(this.activity.bottomView);
	}

}
