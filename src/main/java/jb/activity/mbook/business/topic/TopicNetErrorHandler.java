/*
 * Runs from notNetConnection on the UI thread when a request could not be sent for lack of
 * network. It hides the loading view, then acts by tag. A comment page sets the footer to retry
 * state 2, and the topic page shows the network-failure view with its retry. A failed post shows a
 * toast and re-enables publish, and any other tag just shows the toast.
 */
package jb.activity.mbook.business.topic;

import android.view.View;
import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.Logger;
import com.norrobex.util.ToastUtil;

class TopicNetErrorHandler implements Runnable {
	final TopicActivity activity;
	private final NetRequest2 error;

	TopicNetErrorHandler(TopicActivity topicActivity, NetRequest2 request) {
		this.activity = topicActivity;
		this.error = request;
	}

	@Override
	public void run() {
		Logger.log("TopicActivity", this.error.getResponseCode());
		this.activity.loadingView.setVisibility(View.GONE);
		if (this.error.getTag().equals("topic_comment_data")) {
			this.activity.footer.setState(2);
		} else if (this.error.getTag().equals("topic_page_data")) {
			this.activity.netFailView.setVisibility(View.VISIBLE);
		} else if (this.error.getTag().equals("topic_deliver_comment")) {
			ToastUtil.showToast(this.activity,R.string.net_error_tip);
			this.activity.publishButton.setEnabled(true);
		}else{
			ToastUtil.showToast(this.activity,R.string.net_error_tip);
		}
	}
}
