/*
 * Load-more callback that asks the reply page for the page after the last loaded one.
 */
package com.norrobex.introduction;

import jb.activity.mbook.widget.OnLoadMoreListener;

class PageLoadMoreListener implements OnLoadMoreListener {
    final CommentReplyActivity owner;

    PageLoadMoreListener(CommentReplyActivity p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onLoadMore() {
        // lastComments must already be set. CommentCountUpdater enables load-more only once it
        // holds comments.
        owner.loadComments(owner.lastComments.getCurrentPage() + 1);
    }
}
