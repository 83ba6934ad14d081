/*
 * Leaves reply mode. It swaps the cancel button back to send, clears the replying flag, restores
 * the normal input hint and hides the keyboard, undoing what ReplyClickListener set up.
 */
package com.norrobex.introduction;

import android.view.View;
import android.view.View.OnClickListener;

import com.chick.read.R;
import com.norrobex.util.KeyboardUtil;

/**
 * 回复状态下，取消回复
 *
 */
class CancelClickListener implements OnClickListener {
	final CommentPanel panel;
	
	CancelClickListener(CommentPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.cancelButton.setVisibility(View.GONE);
		panel.sendButton.setVisibility(View.VISIBLE);
		panel.replying = false;
		panel.inputEdit.setHint(R.string.introduction_textHint_content);
		KeyboardUtil.hideKeyboard(panel.activity);
	}
}
