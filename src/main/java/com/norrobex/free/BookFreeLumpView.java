/*
 * Recommendation item of type 11. It lays out its ProtocolItem's entries as cover cells below the
 * title, in lines of three equal-weight columns.
 */
package com.norrobex.free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

import java.util.List;

/**
 * 免费书集合 (style 11): the block's title over its free books as covers, three to a line.
 */
public class BookFreeLumpView extends LinearLayout implements RecomItem {

	private static final int COLUMNS = 3;

	private TextView titleView;
	private LinearLayout content;
	private ProtocolItem data;

	public BookFreeLumpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		content = (LinearLayout) findViewById(R.id.recom_section_content);
	}

	@Override
	public int getType() {
		return 11;
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		titleView.setText(item.getTitle());
		content.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		LinearLayout line = null;
		for (int i = 0; i < infos.size(); i++) {
			// A new line starts at every third entry; for example, 7 entries give lines of 3, 3
			// and 1.
			if (i % COLUMNS == 0) {
				line = new LinearLayout(getContext());
				content.addView(line);
			}
			View cell = RecomRows.coverCell(getContext(), infos.get(i));
			// Width 0 with weight 1 gives each cell a third of the line.
			line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// a short last line keeps the cells' width
		for (int i = infos.size(); line != null && i % COLUMNS != 0; i++) {
			// For example, 7 entries get two blank fillers. With no entries, line stays null and
			// nothing is added.
			line.addView(new View(getContext()), new LayoutParams(0, 0, 1));
		}
	}
}
