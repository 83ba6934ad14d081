/*
 * Undoes the UI effects of a failed request on the UI thread, chosen by protocol code. A failed
 * list load sets justPosted for FinishTask's footer. A failed post re-enables send with a toast. A
 * failed vote removes the oldest pending vote from both the adapter and the queue, and shows a
 * toast.
 */
package com.norrobex.introduction;

import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.data.Comment;
import com.norrobex.util.ToastUtil;

class ErrorTask implements Runnable {
	final CommentPanel panel;
	private final NetRequest2 request;
	
	ErrorTask(CommentPanel panel, NetRequest2 request) {
		this.panel = panel;
		this.request = request;
	}
	
	@Override
	public void run() {
		switch (request.getProtocolCode()) {
		case 4573: // 评论列表
			panel.justPosted = true;
			break;
		case 4572: // 评论
			panel.sendButton.setEnabled(true);
			ToastUtil.show(panel.activity, R.string.introduction_txt_comment_reply_failure, Toast.LENGTH_SHORT);
			break;
		case 4574: // 赞
			if (panel.pendingComments.size() > 0) {
				Comment c = (Comment) panel.pendingComments.get(0);
				panel.adapter.removeVote(c.getCommendKey());
				panel.pendingComments.remove(0);
				ToastUtil.show(panel.activity, R.string.introduction_txt_comment_applaud_failure, Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
