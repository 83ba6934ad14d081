/*
 * Shows a titled LabelWrapLayout holding one BookListLabelItemView per entry. Each label shows the
 * entry's name and gets its own SearchWordClickListener built from the context. setData acts only
 * for a non-null item that is not already shown. It clears the old labels before adding, so the
 * label count always matches the entry count.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;
import com.norrobex.view.BookListLabelItemView;
import com.norrobex.view.LabelWrapLayout;

import java.util.List;

/**
 * 热搜词 (kind 119): the block's search words as labels; a tap searches for that word.
 */
public class BookRecomSearchKeyWordView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LabelWrapLayout labels;
	private ProtocolItem data;

	public BookRecomSearchKeyWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_labels, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		labels = (LabelWrapLayout) findViewById(R.id.labelwraplayout);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		labels.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			BookListLabelItemView label = new BookListLabelItemView(getContext());
			label.setLabel(infos.get(i).getName());
			label.setOnClickListener(new SearchWordClickListener(getContext()));
			// Labels are added in entry order. Placing them across lines is left to
			// LabelWrapLayout.
			labels.addView(label);
		}
	}
}
