/*
 * Sets up the notes screen's title bar and list, and hands the list to ReadingNoteAdapter for both
 * rows and clicks. refresh reloads the adapter and then shows either the list or the empty view.
 */
package com.norrobex.notes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.BaseListLayout;
import com.norrobex.view.TopView;

/**
 * 我的笔记：列出有笔记的书（书名、笔记数），点击进入该书的笔记页
 */
public class ReadingNoteView extends BaseListLayout {
	TopView topView;
	private ReadingNoteAdapter adapter;

	public ReadingNoteView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
		topView = mTopView;
		topView.setBackTitle(R.string.booknoteactivity_1);
		topView.setActivity((BaseActivity) context);
		topView.setRightLayoutVisibility(View.GONE);

		adapter = new ReadingNoteAdapter(context);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
	}

	public void refresh() {
		adapter.reload();
		// The adapter reloads first, so this count comes from fresh data.
		if (adapter.getCount() > 0) {
			showListView();
		} else {
			showNotRecordView();
		}
	}
}
