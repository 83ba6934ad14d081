/*
 * On create, skins the top bar and wires a BookListAdapter as both the adapter and the item-click
 * handler. A BookListLoadTask for request 4481 then drives the loading, failure, empty and list
 * views. getFunid reports the same 4481.
 */
package com.norrobex.monthly;

import android.os.Bundle;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.category.BookListAdapter;
import com.norrobex.category.BookListLoadTask;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import jb.activity.mbook.ui.ActivitySkinApplier;

/**
 * 包月专区: the books of the monthly package (request 4481), drawn as the category book list; a tap
 * opens the book's introduction.
 */
public class MonthlyListActivity extends BaseActivity {
	private TopView topView;
	private BookListLoadTask loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_monthly_list);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(this, topView);
		topView.setBackTitle(R.string.monthly_title);
		topView.setActivity(this);
		topView.setRightLayoutVisibility(View.GONE);

		ListViewExt listView = (ListViewExt) findViewById(R.id.listview);
		BookListAdapter adapter = new BookListAdapter(this);
		listView.setAdapter(adapter);
		// The adapter itself handles taps, so the code that opens a book's introduction lives
		// there.
		listView.setOnItemClickListener(adapter);
		loader = new BookListLoadTask(topView, adapter, 0, getString(R.string.monthly_title), 4481);
		// No footer is bound, so the base loader never shows paging state here and only switches
		// the full-screen views.
		loader.bindViews((LoadingView) findViewById(R.id.loading), null,
				(NetFailShowView) findViewById(R.id.netFailView),
				(NotRecordView) findViewById(R.id.notRecordView), listView);
		loader.load();
	}

	@Override
	public int getFunid() {
		return 4481;
	}
}
