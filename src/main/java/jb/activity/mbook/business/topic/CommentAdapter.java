/*
 * Binds CommentItem rows for a list. getView inflates mb_msg_comment_item once per new row, caches
 * its views in a CommentItemHolder tag, and on every call resets each view from the item at that
 * position. setData swaps the whole list and setShowAvatar toggles the avatar column; neither
 * refreshes the list itself, so the caller must trigger a redraw for the change to show.
 */
package jb.activity.mbook.business.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * Rows of topic comments in the message center: writer (with avatar when shown), time, text and
 * the comment it answers.
 */
public class CommentAdapter extends BaseListAdapter {
	private final LayoutInflater inflater;
	/**
	 * Starts empty so getCount returns 0 before setData. setData keeps the caller's list itself
	 * rather than copying it, so later changes to that list are read directly.
	 */
	private ArrayList items = new ArrayList();
	private boolean showAvatar;

	public CommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setShowAvatar(boolean showAvatar) {
		this.showAvatar = showAvatar;
	}

	public void setData(ArrayList items) {
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mb_msg_comment_item, parent, false);
			holder = new CommentItemHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.msg_comment_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.msg_comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.msg_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.msg_comment_text);
			holder.reply = (TextView) convertView.findViewById(R.id.msg_comment_reply);
			convertView.setTag(holder);
		} else {
			holder = (CommentItemHolder) convertView.getTag();
		}
		CommentItem item = (CommentItem) items.get(position);
		// Falls back to the gg number when the nickname is null or empty: nickname "" and ggNum
		// "12345" shows "12345". Unlike TopicCommentAdapter, the number is shown unconcealed.
		holder.name.setText(TextUtils.isEmpty(item.getNickname()) ? item.getGgNum() : item.getNickname());
		holder.time.setText(item.getTime());
		holder.content.setText(item.getContent());
		// Both branches set visibility explicitly because a recycled row may still carry the
		// previous item's state. The reply line reads "@name:content".
		if (TextUtils.isEmpty(item.getReplyName())) {
			holder.reply.setVisibility(View.GONE);
		} else {
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText("@" + item.getReplyName() + ":" + item.getReplyContent());
		}
		// showAvatar is read at bind time, so changing it only affects rows bound after the next
		// refresh.
		if (showAvatar) {
			holder.avatar.setVisibility(View.VISIBLE);
			loadImage(holder.avatar, R.drawable.topic_avatar_default, item.getAvatar());
		} else {
			holder.avatar.setVisibility(View.GONE);
		}
		return convertView;
	}
}
