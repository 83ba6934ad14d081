/*
 * View cache for CommentAdapter rows. It is filled once when a row is inflated and stored as the
 * row's tag, so recycled rows skip findViewById.
 */
package jb.activity.mbook.business.topic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one message-center comment row, kept as the row's tag.
 */
class CommentItemHolder {
	ImageView avatar;
	TextView name;
	TextView time;
	TextView content;
	TextView reply;
}
