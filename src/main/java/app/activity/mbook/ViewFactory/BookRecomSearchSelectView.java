/*
 * Shows a titled section whose content container is made horizontal in the constructor and filled
 * by RecomRows.addButtons with the item's entries. The buttons and their taps come from RecomRows.
 * This view only tracks the last item, so a repeated or null item changes nothing.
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
 * 筛选 (kind 121): the block's choices (a category, a filter...) as buttons side by side; a tap
 * opens one.
 */
public class BookRecomSearchSelectView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout buttons;
	private ProtocolItem data;

	public BookRecomSearchSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		buttons = (LinearLayout) findViewById(R.id.recom_section_content);
		buttons.setOrientation(HORIZONTAL);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		RecomRows.addButtons(buttons, item.getRecInfos());
	}
}
