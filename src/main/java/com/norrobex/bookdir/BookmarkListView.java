/*
 * Lists a book's bookmarks in the reader through BookmarkAdapter, which also handles row taps. The
 * bottom bar's three buttons act on the adapter's selection.
 */
package com.norrobex.bookdir;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chick.read.R;

/**
 * 阅读器内的书签列表；底部操作栏：全选、取消选择、删除
 */
public class BookmarkListView extends com.norrobex.view.BaseListLayout {
	BookmarkAdapter adapter;

	public BookmarkListView(Context context, AttributeSet attrs) {
		super(context, attrs, false);
		adapter = new BookmarkAdapter(getContext(), this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
		// Transparent background with the shelf divider colour; at height 2 this is a 1 px gap
		// over a 1 px line.
		mListView.setDivider(DividerDrawables.createDivider(getResources().getColor(android.R.color.transparent),
				getResources().getColor(R.color.booklist_v_color)));
		mListView.setDividerHeight(2);
	}

	public void loadBookmarks(String name, String id, int sourceType) {
		adapter.loadBookmarks(name, id, sourceType);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.groupone) {
			adapter.selectAll();
			// Selecting all keeps the operation bar shown, while clearing or deleting hides it.
			setOperateBarVisible(true);
		} else if (view.getId() == R.id.grouptwo) {
			adapter.deselectAll();
			setOperateBarVisible(false);
		} else if (view.getId() == R.id.groupthree) {
			adapter.deleteSelected();
			setOperateBarVisible(false);
		}
	}
}
