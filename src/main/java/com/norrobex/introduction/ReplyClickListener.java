/*
 * Puts the panel into reply mode for a tapped comment. It records the target, shows the reply
 * hint, focuses the input and opens the keyboard.
 */
package com.norrobex.introduction;

import android.view.View;
import android.widget.Button;

import jb.activity.mbook.widget.RefreshState;

import com.chick.read.R;
import com.norrobex.protocol.data.Comment;
import com.norrobex.util.KeyboardUtil;

class ReplyClickListener implements ButtonActionListener {
	final CommentPanel panel;
	
	ReplyClickListener(CommentPanel panel){
		this.panel = panel;
	}

	@Override
	public void onItemAction(Button button, Comment comment) {
		panel.replying = true;
		// With an empty box the cancel button takes the place of send, matching
		// CommentInputWatcher's rule.
		if (panel.inputEdit.getText() == null || "".equals(panel.inputEdit.getText().toString())) {
			panel.cancelButton.setVisibility(View.VISIBLE);
			panel.sendButton.setVisibility(View.GONE);
		}
		// Switching to a different comment discards the draft; tapping the same comment again
		// keeps it.
		if (panel.replyToId != comment.getCommendKey()) {
			panel.inputEdit.setText("");
		}
		panel.inputEdit.setHint(panel.activity.getString(R.string.introduction_txt_comment_reply) + comment.getUserName() + ":");
		panel.replyToId = comment.getCommendKey();
		panel.replyCommentId = comment.getCommentId();
		panel.inputEdit.requestFocus();
		// Moves the refresh layout to TOP before opening the keyboard on the input.
		panel.refreshLayout.setState(RefreshState.TOP, true);
		KeyboardUtil.showKeyboard(panel.activity, panel.inputEdit);
	}
}
