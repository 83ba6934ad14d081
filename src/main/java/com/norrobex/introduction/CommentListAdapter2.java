/*
 * Adapter that shows hot comments read-only, one inflated row per comment. It keeps its own item
 * list, which can be replaced or appended to. CommentViewHolder fills each row and hides its
 * buttons.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.protocol.response.HotCommentList;
import com.norrobex.protocol.data.Comment;

import java.util.ArrayList;
import java.util.List;

/** 评论列表适配器 */
@SuppressLint("InflateParams")
public class CommentListAdapter2 extends BaseListAdapter {
    private List items;
    private LayoutInflater inflater;

    public CommentListAdapter2(Context ctx, HotCommentList commentList) {
        inflater = LayoutInflater.from(ctx);
        // context is not declared here, so it comes from BaseListAdapter. It is set here beside
        // the inflater made from the same Context.
        context = ctx;
        items = new ArrayList();
        // A null list leaves the adapter empty instead of failing.
        if (commentList != null)
            items.addAll(commentList.getComments());
    }

    /**
     * With byBottom true the new comments are appended after the current ones, as for load-more;
     * with false they replace them. A null list with false empties the adapter.
     */
    public void updateData(HotCommentList commentList, boolean byBottom) {
        if (!byBottom) {
            items.clear();
        }
        if (commentList != null)
            items.addAll(commentList.getComments());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when items are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A new view and holder are made only when there is no recycled view. Otherwise the holder
        // stored in the view's tag is bound to the new comment.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mb_introduction_vpc_commentitem, null);
            holder = new CommentViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
            holder = (CommentViewHolder) convertView.getTag();
        holder.bind((Comment) items.get(position));
        return convertView;
    }
}
