/*
 * Shared click handler for the agree and reply buttons of comment list rows. It branches on the
 * clicked view's id and on a login flag.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.chick.read.R;
import com.norrobex.protocol.data.Comment;
import com.norrobex.util.ToastUtil;

class CommentButtonClickListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final boolean loggedIn;
    private final Context context;

    CommentButtonClickListener(CommentListAdapter p_Owner, boolean loggedIn, Context p_Context) {
        owner = p_Owner;
        this.loggedIn = loggedIn;
        context = p_Context;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the agree button is treated as reply, so only those two buttons should
        // carry this listener.
        switch (v.getId()) {
            case R.id.introduction_vpc_btn_agree:// 点赞
                if (loggedIn) {
                    // The agree button's tag must hold its row position, which selects the comment
                    // from the adapter's items. loggedIn is the value given at construction and is
                    // not read again on each click.
                    int position = (Integer) v.getTag();
                    owner.voteComment((Button) v, (Comment) owner.items.get(position), position);
                } else {
                    ToastUtil.show(context, R.string.introduction_txt_comment_applaud_login, 0);
                }
                break;
            default:// 回复
                if (loggedIn) {
                    // The reply button's tag holds the Comment itself, not a position.
                    owner.dispatchCallback((Button) v, (Comment) v.getTag());
                } else {
                    ToastUtil.show(context, R.string.introduction_txt_comment_reply_login, 0);
                }
                break;
        }
    }
}
