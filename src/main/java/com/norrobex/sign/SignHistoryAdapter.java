/*
 * List adapter for sign-in history records, filled page by page from SignRecordResponse objects.
 * setData replaces the list for page 1 or lower and appends the items of later pages, then
 * notifies the list. getView binds the time, title and content of each SignRecordItem into a row
 * and reuses recycled rows through a SignHistoryHolder tag.
 */
package com.norrobex.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.SignRecordItem;
import com.norrobex.protocol.response.SignRecordResponse;

import java.util.ArrayList;

/**
 * 签到历史适配器
 *
 */
public class SignHistoryAdapter extends BaseAdapter
{

	protected Context context;
	protected LayoutInflater inflater;

	/**
	 * Collects the records of every page loaded so far, in arrival order.
	 */
	protected ArrayList items = new ArrayList();

	public SignHistoryAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * An argument that is not a SignRecordResponse adds nothing, but the list is still notified.
	 */
	public void setData(Object obj)
	{
		if (obj instanceof SignRecordResponse)
		{
			SignRecordResponse response = (SignRecordResponse) obj;
			// Example: a response for page 1 clears the old records first, and a page 2 response
			// then appends its items after them.
			if (response.getCurrentPage() <= 1)
				items.clear();

			// A page with zero items leaves the list unchanged apart from the clear above.
			if (response.getItemCount() > 0)
				items.addAll(response
						.getItems());
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (items == null)
			return -1;
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return (items == null || position > items.size()) ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return (items == null || position > items.size()) ? -1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast means the list is expected to hold only SignRecordItem objects.
		SignRecordItem item = (SignRecordItem) getItem(position);

		SignHistoryHolder holder;
		// A recycled view without a holder tag is treated like a missing view and replaced by a
		// newly inflated row.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new SignHistoryHolder(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mb_sign_history_item, null);
			holder.timeView = (TextView) layout.findViewById(R.id.time);
			holder.titleView = (TextView) layout.findViewById(R.id.title);
			holder.contentView = (TextView) layout
					.findViewById(R.id.content);
			layout.setTag(holder);
			convertView = layout;
		}
		else
		{
			holder = (SignHistoryHolder) convertView.getTag();
		}
		holder.timeView.setText(item.time);
		holder.titleView.setText(item.title);
		holder.contentView.setText(item.content);
		return convertView;
	}
}
