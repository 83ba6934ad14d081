/*
 * Send-button handler that posts the input text as a reply, or refuses an empty one.
 */
package com.norrobex.introduction;

import android.view.View;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class ReplySubmitListener implements View.OnClickListener {
    final CommentReplyActivity owner;

    ReplySubmitListener(CommentReplyActivity p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onClick(View v) {
        String content = owner.getInputText();
        // On null or empty input the button is disabled, the field cleared and the
        // bookcommentpager_1 text shown, and nothing is sent.
        if (content == null || "".equals(content)) {
            owner.sendButton.setEnabled(false);
            owner.inputEdit.setText(null);
            ToastUtil.showText(owner.self, owner.getString(R.string.bookcommentpager_1), 0);
            return;
        }
        owner.sendReply(content);
    }
}
