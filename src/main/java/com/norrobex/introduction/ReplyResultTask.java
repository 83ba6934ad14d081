/*
 * Handles a failed send or agree result: each restores its state and shows its own failure toast.
 * A comment-list result only marks replyAdded.
 */
package com.norrobex.introduction;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.ToastUtil;

class ReplyResultTask implements Runnable {
    final CommentReplyActivity owner;
    private final NetRequest2 result;

    ReplyResultTask(CommentReplyActivity p_Owner, NetRequest2 p_Result) {
        owner = p_Owner;
        result = p_Result;
    }

    @Override
    public void run() {
        switch (result.getFunId()) {
            case 4572:// 发表评论失败
                owner.sendButton.setEnabled(true);
                ToastUtil.show(owner.self, R.string.introduction_txt_comment_reply_failure, 0);
                break;
            case 4574:// 点赞失败
                // 还原状态和数量
                owner.comment.setAgreeState(1);
                // Same rollback as ReplyErrorTask: the optimistic +1 is taken back and the button
                // is enabled again.
                owner.comment.setAgreeCount(owner.comment.getAgreeCount() - 1);
                owner.agreeButton.setText(owner.comment.getAgreeCount() == 0 ? owner.getString(R.string.introduction_txt_comment_applaud) : owner.comment.getAgreeCount() + "");
                owner.agreeButton.setEnabled(true);
                ToastUtil.show(owner.self, R.string.introduction_txt_comment_applaud_failure, 0);
                break;
            case 4573:// 评论列表
                // CommentCountUpdater reads replyAdded to show bookcommentpager_3 as the page-1
                // footer. The missing break only falls into default, which does nothing.
                owner.replyAdded = true;
            default:
                break;
        }
    }
}
