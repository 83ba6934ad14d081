/*
 * Turns a record list response into display rows and binds them to list item views. Each record is
 * a space-separated string. A page number of 1 or lower replaces the current rows, and a higher
 * page appends to them. The adapter calls notifyDataSetChanged after every load, even for results
 * of another type, so the list always refreshes.
 */
package com.norrobex.consumerecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.RecordListResponse;
import com.norrobex.rechargerecord.RecordAdapter;

import java.util.ArrayList;

public class ConsumeRecordAdapter extends RecordAdapter {

	public ConsumeRecordAdapter(Context context, int type) {
		super(context, type);
	}

	@Override
	public void loadData(Object result) {
		ArrayList list = null;
		if (result instanceof RecordListResponse) {
			RecordListResponse pack = (RecordListResponse) result;
			list = (ArrayList) pack.getRecords();
			if (pack.getCurrentPage() <= 1) {
				items.clear();
			}
			// Split on single spaces, "a b c d e" gives time "a b", name "c" and price "d e " with
			// a trailing space. "x y" has at most three parts, so it gives name "xy", time null
			// and an empty price.
			for (int i = 0; list != null && i < list.size(); i++) {
				String content = (String) list.get(i);
				String[] contentArr = content.split(" ");
				int len = contentArr.length;
				if (len <= 3) {
					String contentString1 = "";
					for (int j = 0; j < len; j++) {
						contentString1 += contentArr[j];
					}
					ConsumeRecordItem item = new ConsumeRecordItem(this);
					item.bookName = contentString1;
					item.price = "";
					items.add(item);
					continue;
				}
				String timeStr = contentArr[0] + " " + contentArr[1];
				String contentStr = "";
				contentStr = contentStr + contentArr[2];
				String priceStr = "";
				for (int j = 3; j < len; j++) {
					priceStr = priceStr + contentArr[j] + " ";
				}
				ConsumeRecordItem item = new ConsumeRecordItem(this);
				item.bookName = contentStr;
				item.time = timeStr;
				item.price = priceStr;
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumeRecordItem item = (ConsumeRecordItem) getItem(position);

		ConsumeViewHolder holder;
		// Only views tagged by this method are reused, and each new view is tagged with its holder
		// so its child lookups happen once.
		if ((convertView != null) && (convertView.getTag() != null)) {
			holder = (ConsumeViewHolder) convertView.getTag();
		} else {
			holder = new ConsumeViewHolder(this);
			convertView = inflater.inflate(R.layout.mb_record_consume_list_item_new, null);
			holder.bookNameView = ((TextView) convertView.findViewById(R.id.record_consume_bookname));
			holder.timeView = ((TextView) convertView.findViewById(R.id.record_consume_time));
			holder.priceView = ((TextView) convertView.findViewById(R.id.record_consume_price));

			convertView.setTag(holder);
		}

		holder.position = position;

		if (item.bookName != null) {
			holder.bookNameView.setText(item.bookName);
		}
		// The time view is hidden when the item has no time, which is the case for records of
		// three or fewer parts.
		if (item.time != null) {
			holder.timeView.setText(item.time);
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}
		if (item.price != null) {
			holder.priceView.setText(item.price);
		} else {
			holder.priceView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
