/*
 * Callback that hands a list row's button and its comment to whoever handles the row action.
 */
package com.norrobex.introduction;

import android.widget.Button;

import com.norrobex.protocol.data.Comment;

interface ButtonActionListener {
    // 通过接口回调，把响应消息派发出去
    public void onItemAction(Button btn, Comment comment);
}
