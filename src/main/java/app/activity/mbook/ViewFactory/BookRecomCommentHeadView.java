/*
 * A title row. setData shows the item's title and, when the item has entries, shows its first
 * entry's name on the right. In that case a tap anywhere on the row opens that entry through
 * RecInfoClickListener. With no entries the right-hand text is hidden.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecInfoClickListener;
import com.norrobex.recom.RecomItem;

/**
 * 书评头 (kind 112): the title of a comment section with its first entry as the link to all the
 * comments.
 */
public class BookRecomCommentHeadView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private TextView moreView;
	private ProtocolItem data;

	public BookRecomCommentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_title, this);
		titleView = (TextView) findViewById(R.id.recom_title_text);
		moreView = (TextView) findViewById(R.id.recom_title_more);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		titleView.setText(item.getTitle());
		if (item.getRecInfos().isEmpty()) {
			// Only the text is hidden here, so a row click listener set for an earlier item stays
			// in place.
			moreView.setVisibility(View.GONE);
			return;
		}
		RecInfo all = item.getRecInfos().get(0);
		moreView.setText(all.getName());
		moreView.setVisibility(View.VISIBLE);
		setOnClickListener(new RecInfoClickListener(getContext(), all, null));
	}
}
