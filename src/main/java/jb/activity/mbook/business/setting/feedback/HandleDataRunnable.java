/*
 * Handles a feedback reply on the UI thread. It first re-enables the submit button with the skin
 * background for every reply, then, for a code-30001 reply with status 1, sets the activity's
 * needConfirm flag and shows the server message.
 */
package jb.activity.mbook.business.setting.feedback;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.base.reply.StatusReply;
import com.norrobex.util.ToastUtil;

import jb.activity.mbook.business.setting.skin.SkinManager;

class HandleDataRunnable implements Runnable{
	final FeedBackListener callback;
	private final ProtocolResponse response;

	HandleDataRunnable(FeedBackListener callback, ProtocolResponse response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		callback.activity.submitButton.setClickable(true);
		callback.activity.submitButton.setBackgroundDrawable(SkinManager
				.getButtonBackground(callback.activity.activity));
		if (30001 == response.getCode()) {
			// The cast assumes a code-30001 reply is a StatusReply; any other status leaves
			// needConfirm as it was.
			StatusReply statusReply = (StatusReply) response;
			if (statusReply.getStatus()==1) {
				//重复提交,提示客户是否继续提交
				callback.activity.needConfirm = true;
				ToastUtil.showLong(callback.activity, statusReply.getMessage());
			}
		}
	}
}
