/*
 * Shows a titled NoScrollGridView of entries through a CategoryTabAdapter. Unlike the announcement
 * table, this view never sets the column count itself. Each new item gets a fresh adapter holding
 * its entries. onItemClick opens the entry at the tapped position through the shared
 * BookClickHandler.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.ViewFactory.NoScrollGridView;

/**
 * 分类 tab (kind 117): the categories as icons with names, four to a line; a tap opens one.
 */
public class CategoryTabView extends LinearLayout implements RecomItem, AdapterView.OnItemClickListener {

	private TextView titleView;
	private NoScrollGridView gridView;
	private CategoryTabAdapter adapter;
	private ProtocolItem data;

	public CategoryTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_table, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		gridView = (NoScrollGridView) findViewById(R.id.recom_table_grid);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		adapter = new CategoryTabAdapter(getContext());
		adapter.setItems(item.getRecInfos());
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the adapter installed by the latest setData, so positions match the current
		// item's entries. Clicks can only arrive once an adapter exists.
		BookClickHandler.getInstance().open(getContext(), (RecInfo) adapter.getItem(position));
	}
}
