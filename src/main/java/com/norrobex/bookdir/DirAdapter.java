/*
 * Draws BookDirView's chapters straight from that view's chapters list. It relies on the view
 * calling notifyDataSetChanged after each change.
 */
package com.norrobex.bookdir;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;

/**
 * Chapter rows of BookDirView; the current chapter is drawn in the selected colour.
 */
class DirAdapter extends BaseAdapter {
	final BookDirView view;

	DirAdapter(BookDirView view) {
		this.view = view;
	}

	@Override
	public int getCount() {
		return view.chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return view.chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item layout's root must be a TextView, since both recycled and new rows are cast to
		// it.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) View.inflate(parent.getContext(), R.layout.mb_book_dir_item, null);
		}
		ReadRecord record = (ReadRecord) view.chapters.get(position);
		row.setText(record.name);
		row.setTextColor(parent.getResources().getColor(
				record.selected ? R.color.readmenu_tvColor_sel : R.color.system_text1));
		return row;
	}
}
