/*
 * Binds a title and a row of VerBookItemView cards, rebuilt only when a different item arrives.
 */
package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.mbook.ViewFactory.VerBookItemView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.List;

/**
 * 猜你喜欢 (style 5): the block's title over a sideways-scrolling row of book cards (cover, name,
 * category).
 */
public class BookRecomGuessLike extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout cards;
	private ProtocolItem data;

	public BookRecomGuessLike(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_scroll, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		cards = (LinearLayout) findViewById(R.id.recom_scroll_content);
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void setData(ProtocolItem item) {
		// Null is ignored, and so is the same item passed again; any other item clears and
		// rebuilds all cards.
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		cards.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			VerBookItemView card = new VerBookItemView(getContext(), null);
			card.bind(infos.get(i));
			// Each card gets its own listener for its entry, with no statistics event.
			card.setOnClickListener(new RecInfoClickListener(getContext(), infos.get(i), null));
			cards.addView(card);
		}
	}
}
