/*
 * Shows the net_error_tip toast for a failed reply-page request, then undoes the state tied to
 * that request's function id. Other ids get only the toast.
 */
package com.norrobex.introduction;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.ToastUtil;

class ReplyErrorTask implements Runnable {
    final CommentReplyActivity owner;
    private final NetRequest2 result;

    ReplyErrorTask(CommentReplyActivity p_Owner, NetRequest2 p_Result) {
        owner = p_Owner;
        result = p_Result;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.self, R.string.net_error_tip, 0);
        switch (result.getFunId()) {
            case 4572:// 发表评论失败
                // Re-enabling send lets the same reply be sent again.
                owner.sendButton.setEnabled(true);
                break;
            case 4574:// 点赞失败
                // 还原状态和数量
                owner.comment.setAgreeState(1);
                // Takes back the 1 added by ApplaudClickListener and sets the agree state back to
                // 1. A shown 4 returns to 3. A shown 1 returns to 0, which shows the applaud text
                // instead of a number.
                owner.comment.setAgreeCount(owner.comment.getAgreeCount() - 1);
                owner.agreeButton.setText(owner.comment.getAgreeCount() == 0 ? owner.getString(R.string.introduction_txt_comment_applaud) : owner.comment.getAgreeCount() + "");
                owner.agreeButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
