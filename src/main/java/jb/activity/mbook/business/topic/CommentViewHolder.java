/*
 * View cache for TopicCommentAdapter rows, stored as the row's tag. group is the title view, shown
 * only on a group's first row.
 */
package jb.activity.mbook.business.topic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one comment row, kept as the row's tag.
 */
class CommentViewHolder {
	TextView group;
	ImageView avatar;
	TextView name;
	TextView time;
	TextView content;
	TextView reply;
	TextView praise;
	TextView answer;
}
