/*
 * Handles a request made without a network connection. It always shows the network error toast,
 * then re-enables send for a post or drops the oldest pending vote for an agree. A list load only
 * gets the toast and leaves justPosted unset.
 */
package com.norrobex.introduction;

import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.data.Comment;
import com.norrobex.util.ToastUtil;

class NetErrorTask implements Runnable {
	final CommentPanel panel;
	private final NetRequest2 request;
	
	NetErrorTask(CommentPanel panel, NetRequest2 request) {
		this.panel = panel;
		this.request = request;
	}
	
	@Override
	public void run() {
		ToastUtil.show(panel.activity, R.string.net_error_tip, Toast.LENGTH_SHORT);
		switch (request.getProtocolCode()) {
		case 4573: // 评论列表
			break;
		case 4572: // 评论
			panel.sendButton.setEnabled(true);
			break;
		case 4574: // 赞
			if (panel.pendingComments.size() > 0) {
				Comment c = (Comment) panel.pendingComments.get(0);
				panel.adapter.removeVote(c.getCommendKey());
				panel.pendingComments.remove(0);
			}
			break;
		}
	}
}
