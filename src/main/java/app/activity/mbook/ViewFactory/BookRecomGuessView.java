/*
 * Shows a titled horizontal row of at most three VerBookItemView cards, one for each leading entry
 * of the item. Each card opens its entry through a RecInfoClickListener. setData ignores null or
 * the same item, and it clears old cards before adding new ones.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecInfoClickListener;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

import java.util.List;

/**
 * 猜你喜欢 (kind 115): the block's first three books as cards side by side; a tap opens one.
 */
public class BookRecomGuessView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout cards;
	private ProtocolItem data;

	public BookRecomGuessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		cards = (LinearLayout) findViewById(R.id.recom_section_content);
		cards.setOrientation(HORIZONTAL);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		cards.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		// Math.min caps the loop: five entries give three cards, two entries give two, and none
		// gives an empty row.
		for (int i = 0; i < Math.min(3, infos.size()); i++) {
			VerBookItemView card = new VerBookItemView(getContext(), null);
			card.bind(infos.get(i));
			card.setOnClickListener(new RecInfoClickListener(getContext(), infos.get(i), null));
			// A width of 0 with weight 1 splits the row evenly, so three cards each take a third
			// and two cards each take half.
			cards.addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
