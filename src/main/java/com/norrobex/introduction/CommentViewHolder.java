/*
 * Holds one comment row's views and fills them from a Comment. CommentListAdapter2 creates it once
 * per inflated row and rebinds it when the row is reused. It hides the row's agree and reply
 * buttons, so these rows are display-only.
 */
package com.norrobex.introduction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.Comment;

class CommentViewHolder {
    final CommentListAdapter2 adapter;
    private TextView content;
    private ImageView avatar;
    private TextView username;
    private TextView date;
    private TextView level;

    CommentViewHolder(CommentListAdapter2 p_Adapter, View convertView) {
        adapter = p_Adapter;
        content = (TextView) convertView.findViewById(R.id.introduction_vpc_tv_comments);
        // INVISIBLE rather than GONE keeps the space the buttons take in the layout.
        convertView.findViewById(R.id.introduction_vpc_btn_reply).setVisibility(View.INVISIBLE);
        convertView.findViewById(R.id.introduction_vpc_btn_agree).setVisibility(View.INVISIBLE);
        avatar = (ImageView) convertView.findViewById(R.id.introduction_vpc_iv_head);
        username = (TextView) convertView.findViewById(R.id.introduction_vpc_tv_username);
        date = (TextView) convertView.findViewById(R.id.introduction_vpc_tv_date);
        level = (TextView) convertView.findViewById(R.id.introduction_vpc_tv_level);
    }

    final void bind(Comment item) {
        // A null item leaves the row showing whatever the recycled view held before.
        if (item != null) {
            username.setText(item.getUserName() == null ? "" : item.getUserName());
            content.setText(item.getContent() == null ? "" : item.getContent());
            level.setText(item.getLevel() == null ? "" : item.getLevel());
            String dates = item.getDate();
            try {
                // Keeps the first 16 characters, so a 19-character date text shows its first 16. A
                // shorter string throws and is shown in full. A null date also lands in the catch
                // and then shows as empty.
                dates = dates.substring(0, 16);
            } catch (Exception e) {
            }
            date.setText(dates == null ? "" : dates);
            // The avatar URL is passed to the adapter's loadImage along with mb_dialog_icon.
            adapter.loadImage(avatar, R.drawable.mb_dialog_icon, item.getAvatarUrl());
        }
    }
}
