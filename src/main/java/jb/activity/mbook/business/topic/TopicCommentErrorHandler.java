/*
 * Handles request errors other than 204, run from TopicActivity.error on the UI thread and chosen
 * by tag. A failed comment page puts the footer in state 2. A failed post shows the network error
 * toast and re-enables publish so the user can resend. Any other tag only shows the toast.
 */
package jb.activity.mbook.business.topic;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.ToastUtil;

class TopicCommentErrorHandler implements Runnable {
	final TopicActivity activity;
	private final NetRequest2 error;

	TopicCommentErrorHandler(TopicActivity topicActivity, NetRequest2 request) {
		this.activity = topicActivity;
		this.error = request;
	}

	@Override
	public void run() {
		if (this.error.getTag().equals("topic_comment_data")) {
			this.activity.footer.setState(2);
		} else if (this.error.getTag().equals("topic_deliver_comment")) {
			ToastUtil.showToast(this.activity, R.string.net_error_tip);
			this.activity.publishButton.setEnabled(true);
		} else {
			ToastUtil.showToast(this.activity, R.string.net_error_tip);
		}
	}
}
