/*
 * On every change, enables CommentReplyActivity's sendButton when the reply box has at least one
 * character and disables it when the box is empty; the other two hooks do nothing.
 */
package com.norrobex.introduction;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the reply screen's send button only while the box holds text.
 */
class ReplyInputWatcher implements TextWatcher {
	final CommentReplyActivity owner;

	ReplyInputWatcher(CommentReplyActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.sendButton.setEnabled(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
