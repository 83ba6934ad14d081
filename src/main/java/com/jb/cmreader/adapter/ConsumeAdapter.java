/*
 * Feeds a list view with paged consumption records. Pages arrive through addRecords, which
 * replaces the list when the page number is 1 or lower and appends otherwise, so callers must
 * deliver pages in order. getView then inflates or recycles a row, caches its four text views in a
 * ConsumeViewHolder stored as the row's tag, and fills them from the RechargeRecord at that
 * position.
 */
package com.jb.cmreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;
import com.jb.cmreader.RechargeRecord;
import com.jb.cmreader.RechargeRecordPage;

import java.util.ArrayList;

public class ConsumeAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Raw list of RechargeRecord items in display order; the constructor creates it empty, so it
	 * starts with no rows.
	 */
	private ArrayList records;

	private LayoutInflater inflater = null;

	public ConsumeAdapter(Context _context) {
		context = _context;

		records = new ArrayList();

		inflater = LayoutInflater.from(_context);
	}

	/**
	 * 第一页时先清空已有记录，再追加本页记录
	 */
	public void addRecords(RechargeRecordPage rechargePage) {
		if (rechargePage instanceof RechargeRecordPage) {

			ArrayList rechargeRecordList = rechargePage.getItems();

			// Page 1 (or 0) starts a fresh listing. For example, reloading page 1 after pages 1
			// and 2 were shown drops the old rows before the new ones are added, so no row appears
			// twice.
			if (rechargePage.getCurrentPage() <= 1) {
				records.clear();
			}

			records.addAll(rechargeRecordList);
		}
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records == null ? 0 : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumeViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are cached in a new holder; otherwise the holder saved as the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mb_record_consume_list_item_new, null);

			holder = new ConsumeViewHolder(this);

			holder.nameText = (TextView) convertView.findViewById(R.id.record_consume_bookname);

			holder.chapterText = (TextView) convertView.findViewById(R.id.record_consume_chaptername);

			holder.timeText = (TextView) convertView.findViewById(R.id.record_consume_time);

			holder.priceText = (TextView) convertView.findViewById(R.id.record_consume_price);

			convertView.setTag(holder);
		} else {
			holder = (ConsumeViewHolder) convertView.getTag();
		}

		RechargeRecord record = (RechargeRecord) records.get(position);
		// A null field leaves the view's current text untouched rather than clearing it.
		if (record.getBookName() != null) {
			holder.nameText.setText(record.getBookName());
		}
		if (record.getMenuName() != null) {
			holder.chapterText.setVisibility(View.VISIBLE);
			holder.chapterText.setText(record.getMenuName());
		}

		if (record.getFormattedAddTime() != null) {
			holder.timeText.setText(record.getFormattedAddTime());
		}

		// The price label is the price_tips1 string, then the price, then the yuan string, joined
		// with no separator.
		String priceTips = context.getResources().getString(R.string.price_tips1) + record.getPrice()
				+ context.getResources().getString(R.string.yuan);

		holder.priceText.setText(priceTips);

		return convertView;
	}

}
