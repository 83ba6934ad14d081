/*
 * Keeps two lists. comments holds every row in display order, hot group then new group;
 * newComments is the tail of that list holding the new group. setComments rebuilds both,
 * addComment inserts at the boundary and appendComments extends both at the end. So while only
 * these methods change the lists, comments.size() - newComments.size() equals the number of hot
 * rows. getView binds a row, shows the group title on marked heads and routes praise and reply
 * taps to the CommentClickListener by position.
 */
package jb.activity.mbook.business.topic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a topic's comments: the hot comments, then the new ones (newest first). The head of
 * each group shows the group's title. A praise made here is kept by comment id, so the same
 * comment in both groups shows the same count.
 */
public class TopicCommentAdapter extends BaseAdapter {
	private final TopicActivity activity;
	private final LayoutInflater inflater;
	private final ArrayList comments = new ArrayList();
	private final ArrayList newComments = new ArrayList();
	/**
	 * Keys are the boxed int ids that getView looks up; values are Integer counts. It is filled by
	 * whoever holds getPraiseCounts.
	 */
	private final Map praiseCounts = new HashMap();
	private CommentClickListener clickListener;

	public TopicCommentAdapter(TopicActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public void setCommentClickListener(CommentClickListener listener) {
		this.clickListener = listener;
	}

	/** Every row, hot comments first. */
	public List getComments() {
		return comments;
	}

	public List getNewComments() {
		return newComments;
	}

	/** comment id → praise count after a praise made here */
	public Map getPraiseCounts() {
		return praiseCounts;
	}

	/** The first page: both groups, each head marked. */
	public void setComments(List hot, List fresh) {
		// Clears before adding, so this resets pagination as well as both groups.
		comments.clear();
		newComments.clear();
		// Marks the heads in place, changing the caller's CommentInfo objects. An empty group gets
		// no title row.
		if (!hot.isEmpty()) {
			((CommentInfo) hot.get(0)).setFirst(true);
		}
		if (!fresh.isEmpty()) {
			((CommentInfo) fresh.get(0)).setFirst(true);
		}
		comments.addAll(hot);
		comments.addAll(fresh);
		newComments.addAll(fresh);
	}

	/** A comment just posted: the new head of the new comments. */
	public void addComment(CommentInfo comment) {
		// The index of the first new comment. With 3 hot and 5 new rows it is 8 - 5 = 3, so the
		// comment lands right after the hot group as row 3.
		comments.add(comments.size() - newComments.size(), comment);
		newComments.add(0, comment);
	}

	/** A further page of new comments. */
	public void appendComments(List more) {
		// Appends to both lists, keeping newComments the tail of comments.
		comments.addAll(more);
		newComments.addAll(more);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mb_topic_comment_item, parent, false);
			holder = new CommentViewHolder();
			holder.group = (TextView) convertView.findViewById(R.id.topic_comment_group);
			holder.avatar = (ImageView) convertView.findViewById(R.id.topic_comment_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.topic_comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.topic_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.topic_comment_text);
			holder.reply = (TextView) convertView.findViewById(R.id.topic_comment_reply);
			holder.praise = (TextView) convertView.findViewById(R.id.topic_comment_praise);
			holder.answer = (TextView) convertView.findViewById(R.id.topic_comment_answer);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CommentInfo info = (CommentInfo) comments.get(position);
		// Both visibility and text are reset because a recycled view keeps the last row's state.
		holder.group.setVisibility(info.isFirst() ? View.VISIBLE : View.GONE);
		holder.group.setText(info.getType() == 1 ? R.string.topic_hot_comments : R.string.topic_new_comments);
		// With no nickname, the gg number passes through TopicActivity.concealGgNum before it is
		// shown.
		holder.name.setText(TextUtils.isEmpty(info.getNickname()) ? activity.concealGgNum(info.getGgNum()) : info.getNickname());
		holder.time.setText(info.getTime());
		holder.content.setText(info.getContent());
		if (TextUtils.isEmpty(info.getReplyName())) {
			holder.reply.setVisibility(View.GONE);
		} else {
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText("@" + info.getReplyName() + ":" + info.getReplyContent());
		}
		// An entry in praiseCounts overrides the parsed count and marks the comment praised. For
		// example, parsed 4 and praised here to 5 shows 5, selected and with no click listener, so
		// it cannot be praised twice from this screen.
		Integer count = (Integer) praiseCounts.get(info.getId());
		boolean praised = info.isPraised() || count != null;
		holder.praise.setText(String.valueOf(count != null ? count.intValue() : info.getPraiseCount()));
		holder.praise.setSelected(praised);
		// Setting null when the comment is praised matters on recycled rows, which would otherwise
		// keep a listener bound to an old position.
		holder.praise.setOnClickListener(praised ? null : new CommentButtonListener(clickListener, CommentClickListener.PRAISE, position));
		// A new listener on every bind keeps the position current for a recycled view.
		holder.answer.setOnClickListener(new CommentButtonListener(clickListener, CommentClickListener.REPLY, position));
		loadAvatar(holder.avatar, info.getAvatar());
		return convertView;
	}

	/**
	 * Tags the view with the URL and shows the default image first, so a recycled row never keeps
	 * another comment's avatar. TopicImageListener drops a later download if the tag has changed
	 * since.
	 */
	private void loadAvatar(ImageView view, String url) {
		view.setTag(url);
		view.setImageResource(R.drawable.topic_avatar_default);
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = ImageCacheProvider.getImageLoader().load(AppConfig.imageCacheDir, url, new TopicImageListener(view));
			if (bitmap != null) {
				ImageUtil.setBitmap(view, bitmap);
			}
		}
	}
}
