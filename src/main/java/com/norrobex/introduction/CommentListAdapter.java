/*
 * Adapts a comment list for a ListView, with hot comments first and regular comments after them,
 * using hotCount as the boundary. Rows get a section title at the start of each non-empty section.
 * Score and vote updates change the Comment objects in place and notify the list, and voteComment
 * also updates the same comment's copy in the other section. Reply and vote callbacks let the
 * owner act on a button press.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.protocol.data.Comment;
import com.norrobex.protocol.response.HotCommentList;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommentListAdapter extends BaseListAdapter
{

	/**
	 * Hot comments occupy indices 0 to hotCount-1; regular comments follow.
	 */
	List				items;
	private LayoutInflater	inflater;

	/**
	 * Size of the hot section; it is set only when a HotCommentList is loaded, so appendComments
	 * leaves it unchanged.
	 */
	private int				hotCount;

	private String			hotTitle;
	private String			newTitle;

	public CommentListAdapter(Context context, HotCommentList data, boolean isPage)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		hotTitle = context.getString(R.string.introduction_text_comment_hot);
		newTitle = context.getString(R.string.introduction_text_comment_new);
		// Item buttons share one click listener that receives this adapter and the page flag.
		itemClickListener = new CommentButtonClickListener(this,isPage, context);
		zoomUpAnimation = AnimationUtils.loadAnimation(context,R.anim.mb_zoom_up);
		zoomDownAnimation = AnimationUtils.loadAnimation(context,R.anim.mb_zoom_down);
		items = new ArrayList();
		if (data != null){
			items.addAll(data.getHotComments() );
			hotCount = items.size();
			items.addAll( data.getComments() );
		}
	}

	private ButtonActionListener	replyCallback;
	private ButtonActionListener	voteCallback;

	public void setReplyCallback(ButtonActionListener replycallback){
		this.replyCallback = replycallback;
	}

	void dispatchCallback(Button replyButton, Comment commentInfo){
		if (replyCallback != null)
			replyCallback.onItemAction(replyButton, commentInfo);
	}

	public void setVoteCallback(ButtonActionListener votecallback){
		this.voteCallback = votecallback;
	}
	
	public void setComments(HotCommentList comments){
		items.clear();
		if (comments != null){
			items.addAll( comments.getHotComments() );
			hotCount = items.size();
			items.addAll( comments.getComments() );			
		}
		notifyDataSetChanged();
	}

	/**
	 * Only regular comments are appended, after the existing ones, so the hot section stays at the
	 * top.
	 */
	public void appendComments(HotCommentList comments){
		if (comments != null)
			items.addAll( comments.getComments() );
		notifyDataSetChanged();
	}
	
	public void addScore(long commentId, int score){
		// Only the first match is updated; when a comment appears in both sections, the hot copy
		// is the one found.
		for(Comment commentInfo  : (List<Comment>)items){
			if (commentInfo.getId() == commentId){
				commentInfo.setScore(commentInfo.getScore() + score);
				break;
			}
		}
		notifyDataSetChanged();		
	}

	public void addVote(long commentId){
		for(Comment commentInfo : (List<Comment>)items){
			if (commentInfo.getId() == commentId){
				// Digg state 0 marks a voted comment and 1 an unvoted one, as in removeVote.
				commentInfo.setDiggState(0);
				commentInfo.setDiggCount(commentInfo.getDiggCount() + 1);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void removeVote(long commentId){
		for(Comment commentInfo : (List<Comment>)items){
			if (commentInfo.getId() == commentId){
				commentInfo.setDiggState(1);
				commentInfo.setDiggCount(commentInfo.getDiggCount() - 1);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		return items.size();
	}

	@Override
	public Object getItem(int position){
		return items.get(position);
	}

	@Override
	public long getItemId(int position){
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		CommentViewHolder2 v;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.mb_introduction_vpc_commentitem, null);
			v = new CommentViewHolder2(this,convertView);
			convertView.setTag(v);
		}else{
			v = (CommentViewHolder2) convertView.getTag();
		}
		
		// With 2 hot and 3 regular items: position 0 shows the hot title and position 2 the new
		// title; with no hot items, position 0 gets the new title.
		if (position == 0 && hotCount > 0 ){
			v.showTitle(true, hotTitle);
		} else if (position == hotCount && (items.size() - hotCount) > 0){
			v.showTitle(true, newTitle);
		} else {
			v.showTitle(false, null);
		}
		
		// Hides the divider on the last hot row (position 1 in that example) only when a regular
		// section follows.
		if (position == hotCount - 1 && (items.size() - hotCount) > 0){
			v.setDividerVisible(false);
		} else {
			v.setDividerVisible(true);
		}
		
		// Recycled holders are fully rebound, since titles and dividers were reset above.
		v.setItem((Comment) items.get(position), position);

		return convertView;
	}

	
	void voteComment(Button item, Comment comment, int position){
		// Comments with id 0 are ignored, so no button change or callback happens for them.
		if (comment.getId() != 0L){
			item.setEnabled(false);
			item.startAnimation(zoomUpAnimation);
			// The button stays disabled while the zoom-up plays; ZoomAnimationListener gets the
			// button to act on.
			zoomUpAnimation.setAnimationListener(new ZoomAnimationListener(this, item));
			int digg = 0;
			// The count is taken from the button's text; text that is not a number counts as 0, so
			// the vote shows 1.
			try {
				digg = Integer.parseInt(item.getText().toString());				
			} catch (Exception e) {}
			digg++;
			item.setText(digg + "");
			comment.setDiggState(0);
			comment.setDiggCount(digg);
			// 同一评论可能同时出现在热门和最新中，同步更新另一处
			if (position < hotCount){
				for(int i=position + 1;i < items.size(); i++){
					if (comment.getId() == ((Comment)items.get(i)).getId()){
						Comment sameComment = (Comment) items.get(i);
						sameComment.setDiggState(0);
						sameComment.setDiggCount(sameComment.getDiggCount() + 1);
						notifyDataSetChanged();
						break;
					}
				}				
			} else {
				for(int i=0;i < hotCount; i++){
					if (comment.getId() == ((Comment)items.get(i)).getId()){
						Comment sameComment = (Comment) items.get(i);
						sameComment.setDiggState(0);
						sameComment.setDiggCount(sameComment.getDiggCount() + 1);
						notifyDataSetChanged();
						break;
					}
				}	
			}
			// The callback runs after the local counts have changed.
			if (voteCallback != null)
				voteCallback.onItemAction(item, comment);
		}
		
	}
	
	private Animation zoomUpAnimation;
	Animation zoomDownAnimation;	

	View.OnClickListener itemClickListener;
}
