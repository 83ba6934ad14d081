/*
 * Forwards a comment-protocol response to the page by running a JavaScript callback in the
 * activity's web view. The function is chosen by action: fetching comments, submitting a reply, or
 * praising. The response's data string is pasted unquoted as the call's argument, so it must
 * already be a valid JavaScript expression such as JSON. Nothing runs for other actions, for a
 * null or non-CommentResponse response, or when there is no web view.
 */
package com.norrobex.webView;

import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * 回调接口接收到返回的数据并处理jsni
 */
class CommentCallbackTask implements Runnable {
	final X5WebViewActivity activity;
	private final String action;
	private final ProtocolResponse response;

	CommentCallbackTask(X5WebViewActivity activity, String action,
						ProtocolResponse response) {
		super();
		this.activity = activity;
		this.action = action;
		this.response = response;
	}

	@Override
	public void run() {
		// action must be non-null, because equals is called on it.
		if (action.equals("topic_comment_data") &&
				activity.webView != null) {
			if (response != null && response instanceof CommentResponse) {
				CommentResponse r = (CommentResponse) response;
				String listStr = r.getData();
				String str = "javascript:getCommentsDataCallback(" + listStr + ")";
				activity.webView.loadJavaScript(str);
			}
		} else if (action.equals("topic_deliver_comment") &&
				activity.webView != null) {
			if (response != null
					&& response instanceof CommentResponse) {
				CommentResponse r = (CommentResponse) response;
				String listStr = r.getData();
				String str = "javascript:submitReplyCommentCallback("
						+ listStr + ")";
				activity.webView.loadJavaScript(str);
			}
		} else if (action.equals("topic_praise_comment") &&
				activity.webView != null) {
			if (response != null) {
				if (response instanceof CommentResponse) {
					CommentResponse r = (CommentResponse) response;
					String listStr = r.getData();
					String str = "javascript:praiseCallback(" + listStr + ")";
					activity.webView.loadJavaScript(str);
				}
			}
		}
	}
}
