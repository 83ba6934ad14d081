/*
 * Keeps the send button in step with the input box, enabled only while there is text. In reply
 * mode an empty box shows the cancel button in place of send, and typing swaps them back.
 */
package com.norrobex.introduction;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CommentInputWatcher implements TextWatcher {
	
	final CommentPanel panel;
	
	CommentInputWatcher(CommentPanel panel){
		this.panel = panel;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			panel.sendButton.setEnabled(true);
			// The isShown checks make each swap happen once per change between empty and
			// non-empty, not on every keystroke.
			if (panel.replying && panel.cancelButton.isShown()) {
				panel.cancelButton.setVisibility(View.GONE);
				panel.sendButton.setVisibility(View.VISIBLE);
			}
		} else {
			panel.sendButton.setEnabled(false);
			if (panel.replying && panel.cancelButton.isShown() == false) {
				panel.cancelButton.setVisibility(View.VISIBLE);
				panel.sendButton.setVisibility(View.GONE);
			}
		}
	}

}
