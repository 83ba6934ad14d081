/*
 * Lists the reading history through RecentReadAdapter; a tap is handled by RecentReadClickListener
 * and the back arrow finishes the activity.
 */
package com.norrobex.recentlyread;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.database.BookDataManager;

/**
 * 最近阅读: the books read, the last read first; a tap opens one where it was left.
 */
public class BookRecentlyReadActivity extends BaseActivity
{
	private RecentReadAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_recently_read);
		BookDataManager.getInstance().init(this);
		adapter = new RecentReadAdapter(this);
		ListView list = (ListView) findViewById(R.id.recent_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new RecentReadClickListener(this, adapter));
		findViewById(R.id.recent_back).setOnClickListener(new RecentBackListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The list is read again on every resume, so order and progress changed in the reader
		// appear on return; the empty hint is shown only when no books are left.
		adapter.setBooks(BookDataManager.getInstance().getReadBooks());
		findViewById(R.id.recent_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
