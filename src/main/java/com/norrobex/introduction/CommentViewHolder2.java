/*
 * Holds the views of one comment row and fills them from a Comment. The reply and agree buttons
 * share the adapter's click listener. The reply button is tagged with its Comment and the agree
 * button with its list position. Because rows are reused, setItem sets every field, including
 * clickability, on each bind.
 */
package com.norrobex.introduction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.Comment;

/**
 * 评论列表项View
 *
 */
class CommentViewHolder2
{
	private TextView titleView;
	
	private View dividerView;
	private ImageView headView;
	private TextView usernameView;
	private TextView dateView;
	private TextView commentsView;
	private Button replyButton;
	private Button agreeButton;
	private TextView levelView;
	final CommentListAdapter adapter;
	
	
	CommentViewHolder2(CommentListAdapter commentListAdapter, View layout) {
		adapter = commentListAdapter;
		titleView = (TextView) layout.findViewById(R.id.introduction_vpc_tc_title);
		
		dividerView = layout.findViewById(R.id.introduction_vpc_v_divider);
		headView = (ImageView) layout.findViewById(R.id.introduction_vpc_iv_head);
		commentsView = (TextView) layout.findViewById(R.id.introduction_vpc_tv_comments);
		replyButton = (Button) layout.findViewById(R.id.introduction_vpc_btn_reply);
		agreeButton = (Button) layout.findViewById(R.id.introduction_vpc_btn_agree);
		usernameView = (TextView) layout.findViewById(R.id.introduction_vpc_tv_username);
		dateView = (TextView) layout.findViewById(R.id.introduction_vpc_tv_date);
		levelView = (TextView) layout.findViewById(R.id.introduction_vpc_tv_level);
		
		// Long comment bodies are cut to five lines.
		commentsView.setMaxLines(5);
		replyButton.setOnClickListener(adapter.itemClickListener);
		agreeButton.setOnClickListener(adapter.itemClickListener);
		
	}
	
	void showTitle(boolean display, String title) {
		if(display) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A hidden divider is made INVISIBLE, not GONE, so the row keeps the divider's space.
	 */
	final void setDividerVisible(boolean visible) {
		if (visible) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Null data leaves the row showing whatever it was bound to before.
	 */
	void setItem(Comment data, int position) {
		if (data != null) {
			replyButton.setTag(data);
			agreeButton.setTag(position);
			usernameView.setText(data.getUserName());
			commentsView.setText(data.getContent() == null?"":data.getContent());
			
			String date = data.getDate();
			// A null date, or one shorter than 16 characters, throws and is kept unchanged. A
			// 19-character value keeps only its first 16 characters.
			try {
				date = date.substring(0, 16);
			} catch (Exception e) {
			}
			
			dateView.setText(date == null?"":date); 
			// A zero count shows the label text instead of a number; 3 replies show "3".
			replyButton.setText(data.getReplyCount() == 0?replyButton.getResources().getString(R.string.introduction_txt_comment_reply):data.getReplyCount() + "");
			agreeButton.setText(data.getAgreeCount() == 0?agreeButton.getResources().getString(R.string.introduction_txt_comment_applaud):data.getAgreeCount() + "");
			levelView.setText(data.getLevel() == null?"1":data.getLevel());
			
			// Agree is enabled only when the flag is exactly 1; any other value disables it.
			if (data.getAgreeFlag() == 1) {
				agreeButton.setEnabled(true);
			} else {
				agreeButton.setEnabled(false);
			}

			adapter.loadImage(headView, R.drawable.mb_dialog_icon,
					data.getHeadUrl());
			
			// Rows with commend key 0 can't be replied to or agreed with, matching the skip in
			// CommentItemClickListener.
			if (data.getCommendKey() == 0) {
				agreeButton.setClickable(false);
				replyButton.setClickable(false);
			} else {
				agreeButton.setClickable(true);
				replyButton.setClickable(true);
			}
		}
	}
	
}
