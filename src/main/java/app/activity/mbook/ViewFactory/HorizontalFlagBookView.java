/*
 * Shows a titled row inside a scrolling layout, using a FlagBookAdapter as a view factory rather
 * than attaching it to a list view. setData loads the entries into the adapter, then asks it for
 * every row with no view to reuse and adds each row to the container. The adapter is created once
 * and reused for every item.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

/**
 * 角标书 (kind 104): a sideways-scrolling row of books, each with its flag and coupon marks (the
 * rows and their taps are FlagBookAdapter's).
 */
public class HorizontalFlagBookView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout cards;
	private FlagBookAdapter adapter;
	private ProtocolItem data;

	public HorizontalFlagBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_scroll, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		cards = (LinearLayout) findViewById(R.id.recom_scroll_content);
		adapter = new FlagBookAdapter(context);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		adapter.setItems(item.getRecInfos());
		cards.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			cards.addView(adapter.getView(i, null, cards));
		}
	}
}
