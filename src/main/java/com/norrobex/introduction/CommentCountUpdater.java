/*
 * Runs on the reply page after a comment-list request finishes. It stops the refresh and loading
 * indicators and picks the footer text from the owner's latest page state. Other function ids do
 * nothing.
 */
package com.norrobex.introduction;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;

class CommentCountUpdater implements Runnable {
    final CommentReplyActivity owner;
    private final NetRequest2 result;

    CommentCountUpdater(CommentReplyActivity p_Owner, NetRequest2 p_Result) {
        owner = p_Owner;
        result = p_Result;
    }

    @Override
    public void run() {
        switch (result.getFunId()) {
            case 4573:// 评论列表
                // 更新listview的footer控件
                owner.refreshLayout.setRefreshing(false);
                owner.refreshLayout.setLoading(false);
                owner.refreshLayout.setRefreshEnabled(true);
                // Load-more is switched on only when the last response held at least one comment.
                // It is not switched off here otherwise.
                if (owner.lastComments != null && owner.lastComments.getComments() != null && owner.lastComments.getComments().size() > 0) {
                    owner.refreshLayout.setLoadMoreEnabled(true);
                }
                // A reply just added while on page 1 wins over every other footer text.
                if (owner.replyAdded && owner.page == 1) {
                    owner.footerText.setText(R.string.bookcommentpager_3);
                } else if (owner.lastComments != null && owner.lastComments.getComments() != null && owner.lastComments.getComments().size() >= 1 || owner.page != 1) {
                    owner.footerText.setText(R.string.bookcommentpager_5);
                    // noMoreData replaces the text just set and also closes load-more.
                    if (owner.noMoreData) {
                        owner.footerText.setText(R.string.bookcommentpager_8);
                        owner.refreshLayout.setLoadMoreEnabled(false);
                    }
                } else {
                    owner.footerText.setText(R.string.bookcommentpager_7);
                }
                break;
            default:
                break;
        }
    }
}
