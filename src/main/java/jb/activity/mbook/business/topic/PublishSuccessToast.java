package jb.activity.mbook.business.topic;

import com.norrobex.util.ToastUtil;

class PublishSuccessToast implements Runnable {

	final TopicActivity activity;
	PublishSuccessToast(TopicActivity topicActivity) {
		this.activity = topicActivity;
	}

	/**
	 * Posted by parseDeliverResult when the deliver reply's errorCode is SUCCESS.
	 */
	@Override
	public void run() {
		ToastUtil.showToast(activity, "发表成功!!");
	}
}
