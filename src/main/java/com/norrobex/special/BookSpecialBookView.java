/*
 * A titled section that builds one BookRecomBookRow for each RecInfo of its item. setIndex picks
 * the title mark colour by cycling through three colours.
 */
package com.norrobex.special;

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
 * 书单 (style 13): a book list under its title; the page numbers its lists (setIndex) and each
 * gets the title mark colour of its number.
 */
public class BookSpecialBookView extends LinearLayout implements RecomItem {

	/**
	 * Colours cycled by setIndex: index 0 gets the first, and index 3 gets the first again.
	 */
	private static final int[] MARKS = { R.color.special_mark_1, R.color.special_mark_2, R.color.special_mark_3 };

	private TextView titleView;
	private LinearLayout content;
	private ProtocolItem data;

	public BookSpecialBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_special_view, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		content = (LinearLayout) findViewById(R.id.recom_section_content);
	}

	@Override
	public int getType() {
		return 13;
	}

	public void setIndex(int index) {
		// Example: index 4 gives 4 % 3 = 1, so the mark is special_mark_2.
		findViewById(R.id.special_title_mark).setBackgroundColor(getResources().getColor(MARKS[index % MARKS.length]));
	}

	@Override
	public void setData(ProtocolItem item) {
		// A null item, or the very same object already shown, is skipped, so repeated binds do no
		// work.
		if (item == null || item == data) {
			return;
		}
		data = item;
		titleView.setText(item.getTitle());
		// Old rows are removed first, so a new item never shows rows left from the last one.
		content.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			BookRecomBookRow row = new BookRecomBookRow(getContext());
			row.bind(infos.get(i));
			content.addView(row);
		}
	}
}
