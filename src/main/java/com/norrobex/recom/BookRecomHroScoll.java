/*
 * Uses the same scroll layout and title handling as the other style-5 block, but builds its cells
 * through RecomRows.coverCell instead of cards.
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
 * Style 5 in the "go" build: a sideways-scrolling row of covers with their names, under the
 * block's title.
 */
public class BookRecomHroScoll extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout cells;
	private ProtocolItem data;

	public BookRecomHroScoll(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_scroll, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		cells = (LinearLayout) findViewById(R.id.recom_scroll_content);
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void setData(ProtocolItem item) {
		// The identity check means a new response object rebuilds the row even when its contents
		// are unchanged.
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		// Cells are cleared first, so repeated data never appends to old cells.
		cells.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			cells.addView(RecomRows.coverCell(getContext(), infos.get(i)));
		}
	}
}
