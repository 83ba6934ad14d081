/*
 * Shows one topic taken from the item's first entry. RecomImageListener.show loads the entry's
 * image URL into the image view, with a default drawable. The entry's title and description fill
 * the two texts. A tap anywhere on the view opens the entry through RecInfoClickListener.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecInfoClickListener;
import com.norrobex.recom.RecomImageListener;
import com.norrobex.recom.RecomItem;

/**
 * 话题 (kind 127): a topic with its picture, title and summary; a tap opens the topic.
 */
public class BookTopicItemView extends LinearLayout implements RecomItem {

	private ImageView image;
	private TextView title;
	private TextView summary;
	private ProtocolItem data;

	public BookTopicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_topic_item, this);
		image = (ImageView) findViewById(R.id.recom_topic_image);
		title = (TextView) findViewById(R.id.recom_topic_title);
		summary = (TextView) findViewById(R.id.recom_topic_summary);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		// An item with no entries is remembered but changes nothing on screen, so the previous
		// topic stays visible.
		if (item.getRecInfos().isEmpty()) {
			return;
		}
		RecInfo info = item.getRecInfos().get(0);
		RecomImageListener.show(image, info.getImageUrl(), R.drawable.mb_book_recom_banner_default);
		title.setText(info.getTitle());
		summary.setText(info.getDescription());
		setOnClickListener(new RecInfoClickListener(getContext(), info, null));
	}
}
