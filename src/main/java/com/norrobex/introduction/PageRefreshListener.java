/*
 * Pull-to-refresh callback that reloads the reply page's comments from page 1, the page the other
 * reply classes treat as a fresh load.
 */
package com.norrobex.introduction;

import jb.activity.mbook.widget.OnRefreshListener;

class PageRefreshListener implements OnRefreshListener {
    final CommentReplyActivity owner;

    PageRefreshListener(CommentReplyActivity p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onRefresh() {
        owner.loadComments(1);
    }
}
