/*
 * Handles a tap on the reply page's agree button. For a logged-in user it raises the shown count
 * at once, then calls the owner's agreeComment to send the request; anyone else gets a login
 * toast. ReplyErrorTask and ReplyResultTask hold the steps that undo this optimistic change.
 */
package com.norrobex.introduction;

import android.view.View;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class ApplaudClickListener implements View.OnClickListener {
    final CommentReplyActivity owner;

    ApplaudClickListener(CommentReplyActivity p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onClick(View v) {// 点赞
        if (owner.loggedIn) {
            // The button is disabled first, so a second tap can't add another agree while the
            // request is still pending.
            owner.agreeButton.setEnabled(false);
            int agreeCount = 0;
            try {
                // A label that isn't a number, such as the applaud text shown at zero agrees,
                // leaves the count at 0, so the button then shows 1.
                agreeCount = Integer.parseInt(owner.agreeButton.getText().toString());
            } catch (Exception e) {
            }
            owner.agreeButton.setText(agreeCount + 1 + "");
            owner.agreeButton.startAnimation(owner.zoomUpAnim);
            // 临时更改状态和数量
            owner.comment.setAgreeState(0);
            owner.comment.setAgreeCount(agreeCount + 1);
            owner.agreeComment();
        } else {
            ToastUtil.show(owner.self, R.string.introduction_txt_comment_applaud_login, 0);
        }
    }
}
