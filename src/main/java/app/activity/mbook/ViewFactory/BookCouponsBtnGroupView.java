/*
 * Shows a titled section whose content container is switched to a horizontal row.
 * RecomRows.addButtons fills that row with one button per entry of the item. setData acts only on
 * a non-null item that differs by identity from the one last shown. Building the buttons and
 * handling their clicks is left to RecomRows.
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
 * 书券 (kind 124): the block's coupon offers as buttons side by side; a tap opens the offer.
 */
public class BookCouponsBtnGroupView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout buttons;
	private ProtocolItem data;

	public BookCouponsBtnGroupView(Context context, AttributeSet attrs) {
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
