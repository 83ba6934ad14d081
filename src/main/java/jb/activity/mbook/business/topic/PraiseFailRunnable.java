/*
 * Shows the topic_praise_fail toast. It leaves the adapter untouched and changes no counts.
 */
package jb.activity.mbook.business.topic;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

/**
 * A praise was refused (already praised, or the comment is gone).
 */
class PraiseFailRunnable implements Runnable {
	final TopicActivity activity;

	PraiseFailRunnable(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity, R.string.topic_praise_fail);
	}
}
