/*
 * Sends an agree vote for one comment when its button is pressed. The comment is queued on the
 * panel first, so the later result or error task can match the reply to it.
 */
package com.norrobex.introduction;

import android.widget.Button;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.Comment;

class AgreeListener implements ButtonActionListener {
	final CommentPanel panel;
	
	AgreeListener(CommentPanel panel){
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemAction(Button button, Comment comment) {
		// Queued before the request is sent. handleAgreeResult, ErrorTask and NetErrorTask each
		// take entry 0, so replies are matched first in, first out.
		panel.pendingComments.add(comment);
		NetRequest2 request = new NetRequest2(4574);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.addIntParam("bookid", panel.bookId);
		request.addParam("commendkey", comment.getCommendKey() + "");
		request.addIntParam("goodorbad", 1);
		if (panel.isCmBook) {
			request.addIntParam("is_cmbook", 1);
		}
		
		// The panel receives the outcome and dispatches it by protocol code 4574.
		request.setListener(panel.self);
		RequestManager.getInstance().addRequest(request);
	}
}
