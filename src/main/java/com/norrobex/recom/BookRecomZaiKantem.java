/*
 * Inflates the section layout and fills it with one BookRecomItemView line per entry, given the
 * entry and its latest chapter.
 */
package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.mbook.ViewFactory.BookRecomItemView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.List;

/**
 * 大家在看 (style 6): the block's title over one text line per book (its name and latest chapter).
 */
public class BookRecomZaiKantem extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout content;
	private ProtocolItem data;

	public BookRecomZaiKantem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		content = (LinearLayout) findViewById(R.id.recom_section_content);
	}

	@Override
	public int getType() {
		return 6;
	}

	@Override
	public void setData(ProtocolItem item) {
		// Null and the same item are ignored; a different item clears the title and lines and
		// rebuilds them.
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		content.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			BookRecomItemView line = new BookRecomItemView(getContext(), null);
			// Each line receives the entry together with its latest chapter, read from the same
			// entry.
			line.bind(infos.get(i), infos.get(i).getLatestChapter());
			content.addView(line);
		}
	}
}
