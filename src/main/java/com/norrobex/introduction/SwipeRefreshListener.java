/*
 * Shows or hides the reply input bar as the refresh layout changes state. The bottom state slides
 * the bar out and closes the keyboard; every other state brings the bar back with inAnim.
 */
package com.norrobex.introduction;

import android.view.View;

import com.norrobex.util.KeyboardUtil;
import jb.activity.mbook.widget.OnStateChangeListener;
import jb.activity.mbook.widget.RefreshState;
import jb.activity.mbook.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements OnStateChangeListener {
    final CommentReplyActivity owner;

    SwipeRefreshListener(CommentReplyActivity p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onStateChanged(SwipeRefreshLayout refreshLayout, RefreshState state, RefreshState statement) {
        // Only the third argument is checked; the state parameter before it is not used.
        switch (statement) {
            case BOTTOM:// 如果是下拉到底部，隐藏回复框
                owner.inputBar.startAnimation(owner.outAnim);
                owner.inputBar.setVisibility(View.GONE);
                // The keyboard is closed together with the bar that was taking input.
                KeyboardUtil.hide(owner.self);
                break;
            default:
                owner.inputBar.setVisibility(View.VISIBLE);
                // 评论框向上移动
                owner.inputBar.startAnimation(owner.inAnim);
        }
    }
}
