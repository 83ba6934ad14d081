/*
 * Inflates the section layout and fills it with one BookRecomBookRow per entry.
 */
package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.List;

/**
 * 列表推荐 (style 4): the block's title over a list of its books.
 */
public class BookRecomYiDianItem extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout content;
	private ProtocolItem data;

	public BookRecomYiDianItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		content = (LinearLayout) findViewById(R.id.recom_section_content);
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public void setData(ProtocolItem item) {
		// Null and the item already bound are skipped; any other item rebuilds every row.
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		// Old rows are removed before binding, so the list always matches the latest item.
		content.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			BookRecomBookRow row = new BookRecomBookRow(getContext());
			row.bind(infos.get(i));
			content.addView(row);
		}
	}
}
