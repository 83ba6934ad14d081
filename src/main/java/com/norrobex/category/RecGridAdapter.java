/*
 * Shows RecInfo entries as text cells in a grid, padding the list to a multiple of three so rows
 * fill up. Each cell's label opens its entry through RecInfoClickListener.
 */
package com.norrobex.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.RecInfoClickListener;

import java.util.List;

public class RecGridAdapter extends BaseAdapter
{
	private Context context;
	private List items;
	private LayoutInflater inflater;

	public RecGridAdapter(Context context, List items)
	{
		this.context = context;
		// 补齐到3的倍数
		while (items.size() > 0 && items.size() % 3 != 0)
			items.add(new RecInfo());
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final RecInfo recInfo = (RecInfo) items.get(position);
		View view = convertView;
		GridViewHolder holder = null;
		// Any non-null convertView is taken to carry a GridViewHolder tag.
		if (view == null) {
			holder = new GridViewHolder(this);
			view = inflater.inflate(R.layout.item_book_category_gridview,
					null);
			holder.label = (TextView) view
					.findViewById(R.id.categoryViewText);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		holder.label.setText(recInfo.getTitle());
		// A new listener is set on each bind so a recycled cell opens the entry now at its
		// position; padding entries get one too.
		holder.label.setOnClickListener(new RecInfoClickListener(context, recInfo, null));
		return view;
	}
}
