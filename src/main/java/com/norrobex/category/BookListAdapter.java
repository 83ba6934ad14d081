/*
 * Backs a book list view: addBooks appends pages of BookInfo, getView fills a reused row layout
 * from each book, and a tap opens the introduction screen for the tapped book. The books list
 * stays null until the first addBooks call, so the count and item lookups treat null as empty.
 * Each row caches its child views in a BookViewHolder stored as the view's tag.
 */
package com.norrobex.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.BookList;

import java.util.ArrayList;

// 图书列表适配器
public class BookListAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener
{
	private LayoutInflater inflater = null;
	private ArrayList<BookInfo> books = null;

	/**
	 * The stored context is cast to Activity in onItemClick, so it must be an Activity once rows
	 * can be clicked.
	 */
	public BookListAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	// 添加图书列表
	public void addBooks(BookList bookList)
	{
		// Books accumulate across calls: each page is appended after the earlier ones, and nothing
		// is deduplicated.
		if (books == null)
			books = new ArrayList<BookInfo>();
		for (int i = 0; i < bookList.getBooks().size(); i++) {
			books.add((BookInfo) bookList.getBooks().get(i));
		}
	}

	public int getCount()
	{
		return books != null ? books.size() : 0;
	}

	public Object getItem(int position)
	{
		return books != null ? books.get(position) : null;
	}

	public long getItemId(int position)
	{
		// Every row reports id 0; onItemClick finds the book by position, not by id.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		BookInfo book = books.get(position);
		View view = convertView;
		BookViewHolder holder = null;
		// A recycled view without a holder tag is inflated afresh, as if no view were given.
		if (view == null || view.getTag() == null) {
			holder = new BookViewHolder(this);
			view = inflater.inflate(
					R.layout.mb_book_categoryitem_listview_item_layout, null);
			holder.rootLayout = (RelativeLayout) view
					.findViewById(R.id.categoryitem_listview_item);
			holder.titleView = (TextView) holder.rootLayout
					.findViewById(R.id.categoryitem_bookname);
			holder.coverView = (ImageView) holder.rootLayout
					.findViewById(R.id.categoryitem_bookcover);
			holder.authorView = (TextView) holder.rootLayout
					.findViewById(R.id.categoryitem_bookauthor);
			holder.newestView = (TextView) holder.rootLayout
					.findViewById(R.id.categoryitem_rank_newest);
			holder.finishedView = (TextView) holder.rootLayout
					.findViewById(R.id.categoryitem_finished_tv);
			holder.freeView = (ImageView) view
					.findViewById(R.id.book_recom_free);
			holder.specialView = (ImageView) view
					.findViewById(R.id.book_recom_special);
			holder.htmlView = (ImageView) view.findViewById(R.id.book_recom_html);
			view.setTag(holder);
		} else {
			holder = (BookViewHolder) view.getTag();
		}
		holder.titleView.setText(book.getName());
		// The author and latest chapter texts are prefixed with label strings read from resources.
		holder.authorView.setText(view.getResources().getString(
				R.string.bookintroductionview_10)
				+ book.getAuthor());
		holder.newestView.setText(view.getResources().getString(
				R.string.bookfreebookview_1)
				+ book.getLatestChapter());
		// Only serial state 2 shows the finished label; any other value hides it, which also
		// clears it on recycled rows.
		if (book.getSerialState() == 2)
			holder.finishedView.setVisibility(View.VISIBLE);
		else
			holder.finishedView.setVisibility(View.GONE);
		if (book.getBookType() == 1) {//html小说的签
			holder.freeView.setVisibility(View.GONE);
			holder.specialView.setVisibility(View.GONE);
			holder.htmlView.setVisibility(View.VISIBLE);
		} else {
			holder.htmlView.setVisibility(View.GONE);
			// For non-html books, a price of exactly the string "0" or free flag 1 shows the free
			// badge; otherwise special flag 1 shows the special badge, else neither. Every branch
			// sets all three badges so a recycled row keeps no old badge. Example: price "5", free
			// flag 0, special flag 1 gives the special badge only.
			if ("0".equals(book.getPrice())) {
				holder.freeView.setVisibility(View.VISIBLE);
				holder.specialView.setVisibility(View.GONE);
			} else if(1 == book.getFreeFlag()){
				holder.freeView.setVisibility(View.VISIBLE);
				holder.specialView.setVisibility(View.GONE);
			} else {
				if (book.getSpecialFlag()==1) {
					holder.freeView.setVisibility(View.GONE);
					holder.specialView.setVisibility(View.VISIBLE);
				} else {
					holder.freeView.setVisibility(View.GONE);
					holder.specialView.setVisibility(View.GONE);
				}
			}
		}
		// displayImage, from the base adapter, gets the default cover resource along with the
		// cover URL.
		displayImage(holder.coverView, R.drawable.mb_default_norrobex_cover, book
				.getCoverInfo().getUrl());
		return view;
	}

	// 列表条目点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The list position is used directly as an index into books.
		BookInfo book = books.get(position);
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, BookIntroductionActivity.class);
		// If an introduction activity is already in the task, CLEAR_TOP closes the activities
		// above it instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The receiving screen must read the book from the "BOOKINFO_KEY" extra.
		intent.putExtra("BOOKINFO_KEY", book);
		activity.startActivity(intent);
	}

	

}
