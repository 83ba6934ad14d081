/*
 * On every change, shows BookCommentView's deleteButton when the box holds any text and hides it
 * when the box is empty; the before and after hooks do nothing.
 */
package com.norrobex.introduction;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the comment box only while it holds text.
 */
class CommentTextWatcher implements TextWatcher {
	final BookCommentView view;

	CommentTextWatcher(BookCommentView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		view.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
