/*
 * Routes a response on the UI thread to the panel handler for its protocol code: list pages, posts
 * and votes. The list response is cast to HotCommentList, so a 4573 request must return that type.
 * Other codes are ignored.
 */
package com.norrobex.introduction;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.HotCommentList;

class HandleDataTask implements Runnable {
	final CommentPanel panel;
	private final ProtocolResponse response;
	private final NetRequest2 request;
	
	HandleDataTask(CommentPanel panel, NetRequest2 request, ProtocolResponse response) {
		this.panel = panel;
		this.request = request;
		this.response = response;
	}
	
	@Override
	public void run() {
		switch (request.getProtocolCode()) {
		case 4573: // 评论列表
			panel.handleListResult(request, (HotCommentList) response);
			break;
		case 4572: // 评论
			panel.handleSendResult(request, response);
			break;
		case 4574: // 赞
			panel.handleAgreeResult(request, response);
			break;
		}
	}
}
