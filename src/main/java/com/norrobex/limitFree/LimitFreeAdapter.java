/*
 * Flattens book groups into one list: each group adds a title row and then one row per book, so
 * the count is the book total plus one per group. getItemViewType, getTitleView and getItemView
 * each walk the groups, subtracting a group's size plus one until the index falls inside a group.
 * There, local 0 is the title and 1 to n are the books. Clicking a book row opens the introduction
 * screen for that book.
 */
package com.norrobex.limitFree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.BookList;

import java.util.ArrayList;
import java.util.List;

public class LimitFreeAdapter extends BaseListAdapter implements View.OnClickListener {
	private LayoutInflater inflater = null;
	/**
	 * Holds the BookList groups in the order addGroup received them; itemCount must grow with
	 * every addition.
	 */
	private List groups = new ArrayList();
	private int itemCount = 0;

	public LimitFreeAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected View getTitleView(int index, View convertView) {
		BookList booklistgroup = null;
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			// Example with groups of 2 and 3 books: positions 0 and 3 are titles. Position 4
			// becomes 4 - 3 = 1, which is inside the second group, so it is that group's first
			// book.
			if (index <= ((BookList) groups.get(i)).getBooks().size()) {
				booklistgroup = (BookList) groups.get(i);
				break;
			} else {
				index = index - ((BookList) groups.get(i)).getBooks().size() - 1;
			}
		}

		// The title gets the light background when any book in its group has free flag 1, and the
		// dim one otherwise.
		boolean hasFree = false;
		for (int j = 0; j < booklistgroup.getBooks().size(); j++) {
			if (((BookInfo) booklistgroup.getBooks().get(j)).getFreeFlag() == 1) {
				hasFree = true;
				break;
			}
		}

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mb_book_free_time_title, null);
			holder = new ViewHolder(this);
			convertView.setTag(holder);
			holder.title = (TextView) convertView.findViewById(R.id.title);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(booklistgroup.getTitle());
		if (hasFree) {
			holder.title.setBackgroundResource(R.drawable.mb_booklist_tiltle_bg_light);
		} else {
			holder.title.setBackgroundResource(R.drawable.mb_booklist_tiltle_bg_dim);
		}
		return convertView;
	}

	public void addGroup(BookList booklist) {
		groups.add(booklist);
		itemCount += booklist.getBooks().size();
		// The extra one counts the group's title row.
		itemCount++;
	}

	protected View getItemView(int index, View convertView) {
		BookInfo bookInfo = null;
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			// 书籍列表
			if (index <= ((BookList) groups.get(i)).getBooks().size()) {
				// Book rows start at local index 1, so the list offset is index - 1.
				bookInfo = (BookInfo) ((BookList) groups.get(i)).getBooks().get(index - 1);
				break;
			} else {
				index = index - ((BookList) groups.get(i)).getBooks().size() - 1;
			}
		}

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mb_book_limit_free_item, null);
			holder = new ViewHolder(this);
			convertView.setTag(holder);
			// The listener is set once per inflated view. onClick reads the holder's bookInfo,
			// which each bind overwrites, so a recycled row opens the book it now shows.
			convertView.setOnClickListener(this);

			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.freeIcon = convertView.findViewById(R.id.freeicon);
			holder.divider = convertView.findViewById(R.id.devide);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bookInfo = bookInfo;
		if (bookInfo.getFreeFlag() == 1) { // 限免标识判断
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.freeIcon.setVisibility(View.VISIBLE);
		} else {
			// Only the strike bit is cleared, because a recycled row may still carry it from a
			// free book.
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.freeIcon.setVisibility(View.GONE);
		}
		holder.title.setText(bookInfo.getBookName()); // 标题
		holder.info.setText(new StringBuilder().append(bookInfo.getAuthor()).append("/").append(bookInfo.getCategory()).toString()); // 详情
		// The price is parsed as a float and truncated, so "12.8" shows as 12; a non-numeric price
		// throws NumberFormatException.
		holder.price.setText(new StringBuilder().append((int) Float.parseFloat(bookInfo.getPrice())).append(context.getResources().getString(R.string.guli)).toString()); // 价格
		loadImage(holder.cover, R.drawable.mb_default_norrobex_cover, bookInfo.getCover().getSrc());

		if (index == getCount() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int index) {
		int type = 0;
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			// Type 1 marks a title row and applies when the walked index lands exactly on a group
			// start. Book rows, and the case with no groups, return 0.
			if (index == 0) {
				type = 1;
				break;
			} else if (index <= ((BookList) groups.get(i)).getBooks().size()) {
				break;
			} else {
				index = index - ((BookList) groups.get(i)).getBooks().size() - 1;
			}
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0)
			return getItemView(position, convertView);
		return getTitleView(position, convertView);
	}

	@Override
	public int getViewTypeCount() {
		// There are two types, matching 0 and 1 from getItemViewType, so recycled title and book
		// views are never mixed.
		return 2;
	}

	@Override
	public void onClick(View v) {
		BookInfo bookInfo = ((ViewHolder) v.getTag()).bookInfo;
		Intent intent = new Intent(context, BookIntroductionActivity.class);
		intent.putExtra("BOOKINFO_KEY", bookInfo);
		context.startActivity(intent);
	}
}
