/*
 * Recommendation item of type 12. It lists each RecInfo of its ProtocolItem as a BookRecomBookRow
 * under the block title, and every row carries the recom_free badge text.
 */
package com.norrobex.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.BookRecomBookRow;
import com.norrobex.recom.RecomItem;

import java.util.List;

/**
 * 免费书 (style 12): the block's title over its books, each marked free.
 */
public class BookFreeBookView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout content;
	private ProtocolItem data;

	public BookFreeBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		content = (LinearLayout) findViewById(R.id.recom_section_content);
	}

	@Override
	public int getType() {
		return 12;
	}

	@Override
	public void setData(ProtocolItem item) {
		// This checks for the same instance only: a new ProtocolItem with equal content is
		// rebuilt, while the one already shown is not.
		if (item == null || item == data) {
			return;
		}
		data = item;
		titleView.setText(item.getTitle());
		// Old rows are removed first, so rebinding to another item never mixes its books with the
		// previous ones.
		content.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			BookRecomBookRow row = new BookRecomBookRow(getContext());
			row.bind(infos.get(i));
			row.setBadge(getResources().getString(R.string.recom_free));
			content.addView(row);
		}
	}
}
