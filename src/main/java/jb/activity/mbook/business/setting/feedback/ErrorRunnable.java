/*
 * Runs on the UI thread after a feedback request fails. It shows the network-error toast, then
 * makes the submit button clickable again with the current skin's button background, undoing the
 * greyed state set before sending.
 */
package jb.activity.mbook.business.setting.feedback;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

import jb.activity.mbook.business.setting.skin.SkinManager;

class ErrorRunnable implements Runnable{
	final FeedBackListener callback;
	ErrorRunnable(FeedBackListener callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ToastUtil.showLong(callback.activity, R.string.feedback_net_error);
		callback.activity.submitButton.setClickable(true);
		callback.activity.submitButton.setBackgroundDrawable(SkinManager.
				getButtonBackground(callback.activity.activity));
	}
}
