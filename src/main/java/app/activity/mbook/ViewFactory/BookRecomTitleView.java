/*
 * A title row whose right-hand text is the name of the item's first entry. Only that text, not the
 * whole row, gets a BookRecomTitleClickListener built from this view and the entry. The
 * constructor keeps the context and the shared BookClickHandler instance in package-visible
 * fields.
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
import com.norrobex.recom.RecomItem;

import jb.activity.mbook.ViewFactory.BookClickHandler;

/**
 * 栏目标题 (kind 106): a section's title; its first entry, when there is one, is the "more" link at
 * the right.
 */
public class BookRecomTitleView extends LinearLayout implements RecomItem {

	Context context;
	BookClickHandler clickHandler;
	private TextView titleView;
	private TextView moreView;
	private ProtocolItem data;

	public BookRecomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		clickHandler = BookClickHandler.getInstance();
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
			// With no entries the link text is hidden, while the item's title set just above still
			// shows. A listener from an earlier item stays on the hidden view.
			moreView.setVisibility(View.GONE);
			return;
		}
		RecInfo more = item.getRecInfos().get(0);
		moreView.setText(more.getName());
		moreView.setVisibility(View.VISIBLE);
		moreView.setOnClickListener(new BookRecomTitleClickListener(this, more));
	}
}
