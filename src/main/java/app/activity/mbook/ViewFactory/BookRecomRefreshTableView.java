/*
 * Shows a titled grid of entries, a fixed number at a time. setData resets pageStart to zero.
 * showPage copies the slice starting at pageStart, at most PAGE_SIZE long, into page and gives it
 * to the single BookRecomItemAdapter. refresh, called through the refresh button's listener,
 * advances pageStart and wraps it to zero. Item clicks index into page, so page must always hold
 * exactly the rows the adapter shows.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.ViewFactory.BookClickHandler;

/**
 * 换一换 (kind 110): the block's entries as names in three columns, a page of them at a time; the
 * refresh button shows the next page (after the last page, the first again).
 */
public class BookRecomRefreshTableView extends LinearLayout implements RecomItem, AdapterView.OnItemClickListener {

	private static final int PAGE_SIZE = 6;

	GridView gridView;
	private TextView titleView;
	private View refreshView;
	private BookRecomItemAdapter adapter;
	private List page = new ArrayList();
	private int pageStart;
	private ProtocolItem data;

	public BookRecomRefreshTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_refresh_table, this);
		titleView = (TextView) findViewById(R.id.recom_title_text);
		refreshView = findViewById(R.id.recom_title_more);
		refreshView.setOnClickListener(new BookRecomRefreshClickListener(this));
		gridView = (GridView) findViewById(R.id.recom_refresh_grid);
		gridView.setOnItemClickListener(this);
		adapter = new BookRecomItemAdapter(context);
		gridView.setAdapter(adapter);
		// Posted so that BookRecomColumnWidthTask runs later on the UI thread, after construction
		// has finished.
		gridView.post(new BookRecomColumnWidthTask(this));
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		titleView.setText(item.getTitle());
		// The button shows only when the count is more than one page, for example seven entries or
		// more.
		refreshView.setVisibility(item.getCount() > PAGE_SIZE ? View.VISIBLE : View.GONE);
		pageStart = 0;
		showPage();
	}

	/** The next page of entries. */
	public void refresh() {
		if (data == null) {
			return;
		}
		// With 14 entries pageStart goes 0, 6, 12, then 18, which is at or past 14, so it returns
		// to 0. The page at 12 shows only two entries.
		pageStart += PAGE_SIZE;
		if (pageStart >= data.getCount()) {
			pageStart = 0;
		}
		showPage();
	}

	private void showPage() {
		List infos = data.getRecInfos();
		// new ArrayList copies the slice, so page does not change when the item's list does. The
		// end of the slice is clamped to size, so the last page may be short.
		page = new ArrayList(infos.subList(pageStart, Math.min(pageStart + PAGE_SIZE, infos.size())));
		adapter.setItems(page);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookClickHandler.getInstance().open(getContext(), (RecInfo) page.get(position));
	}
}
