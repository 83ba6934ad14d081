/*
 * Adapts a list of BookRecord objects to history rows and reuses recycled row views.
 */
package com.norrobex.recentlyread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.database.BookRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the reading history: the book's name, the part read and when.
 */
class RecentReadAdapter extends BaseAdapter
{
	private final Context context;
	/**
	 * Starts empty so getCount works before setBooks is called; setBooks keeps the list it is
	 * given and refreshes the rows.
	 */
	private List books = new ArrayList();

	RecentReadAdapter(Context context)
	{
		this.context = context;
	}

	void setBooks(List books)
	{
		this.books = books;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return books.size();
	}

	public Object getItem(int position)
	{
		return books.get(position);
	}

	public long getItemId(int position)
	{
		// Row ids are the records' ids.
		return ((BookRecord) books.get(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = null != convertView ? convertView : LayoutInflater.from(context).inflate(R.layout.mb_recently_read_item, parent, false);
		BookRecord book = (BookRecord) books.get(position);
		((TextView) row.findViewById(R.id.recent_title)).setText(book.title);
		// readTime is taken as milliseconds since the epoch and formatted in the device's default
		// time zone.
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(book.readTime));
		((TextView) row.findViewById(R.id.recent_info)).setText(
				context.getString(R.string.recent_read_info, (int) (book.progress * 100), when));
		return row;
	}
}
