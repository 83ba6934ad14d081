/*
 * Shows a titled horizontal row for gift books. setData sets the title, then posts a
 * GiftLayoutTask on the row container, so the cards are built later on the UI thread rather than
 * during setData. onClick reads the tapped view's tag as an index into the current item's getItems
 * list and opens that entry through BookClickHandler.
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
import com.norrobex.recom.RecomRows;

import jb.activity.mbook.ViewFactory.BookClickHandler;

/**
 * 赠书: up to three gift books as cards, laid out once the row has its width (GiftLayoutTask); a
 * tap on a card opens its book.
 */
public class BookRecomGiftsView extends LinearLayout implements RecomItem, View.OnClickListener {

	Context context;
	LinearLayout bookContainer;
	RecInfo currentInfo;
	private TextView titleView;
	private ProtocolItem data;

	public BookRecomGiftsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		bookContainer = (LinearLayout) findViewById(R.id.recom_section_content);
		bookContainer.setOrientation(HORIZONTAL);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		bookContainer.post(new GiftLayoutTask(this, item));
	}

	/** The card's tag is its place in the block. */
	@Override
	public void onClick(View v) {
		// The tag must be an Integer, since a view without one fails this cast. The index is read
		// against data, so a tap made after a newer setData uses the newer item's list.
		int index = ((Integer) v.getTag()).intValue();
		BookClickHandler.getInstance().open(context, (RecInfo) data.getItems().get(index));
	}
}
