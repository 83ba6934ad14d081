/*
 * Runs from TopicActivity.error when a request returns HTTP 204. It adds a header image built from
 * emry_reply to the comment list, stretched to the list width with 100 px of padding above and
 * below. Each run creates and adds a new header. For the comment page request, the footer returns
 * to state 0. For any other tag, a network error toast is shown as well.
 */
package jb.activity.mbook.business.topic;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.ToastUtil;

class TopicEmptyHeaderHandler implements Runnable {
	final TopicActivity activity;
	private final NetRequest2 error;

	TopicEmptyHeaderHandler(TopicActivity topicActivity, NetRequest2 request) {
		this.activity = topicActivity;
		this.error = request;
	}

	@Override
	public void run() {
		this.activity.emptyImage = new ImageView(this.activity);
		this.activity.emptyImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.activity.emptyImage.setPadding(0, 100, 0, 100);
		this.activity.emptyImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.activity.emptyImage.setAdjustViewBounds(true);
		this.activity.emptyImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.emry_reply));
		this.activity.listView.addHeaderView(this.activity.emptyImage);
		if (this.error.getTag().equals("topic_comment_data")) {
			this.activity.footer.setState(0);
		} else {
			ToastUtil.showToast(this.activity,R.string.net_error_tip);
		}
	}
}
