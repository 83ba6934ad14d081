/*
 * List layout that creates its own NoteEditableAdapter and registers it as the list's adapter and
 * its click and long-click handler. It styles the list with a transparent selector, 30 px side
 * padding and a thin divider. applyTheme recolours the empty view and divider before passing the
 * theme to the adapter. loadNotes forwards straight to the adapter, which then decides whether the
 * list or the empty view is shown.
 */
package com.norrobex.notes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.chick.read.R;
import com.norrobex.bookdir.DrawableUtil;
import com.norrobex.view.BaseListLayout;
import com.jb.reader.theme.ThemeInfo;
import jb.activity.mbook.ui.ActivitySkinApplier;

public class NoteEditableListView extends BaseListLayout {

	NoteEditableAdapter adapter = null;

	public NoteEditableListView(Context context, AttributeSet attrs) {
		super(context, attrs, false);
		adapter = new NoteEditableAdapter(getContext(), this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
		mListView.setOnItemLongClickListener(adapter);
		ActivitySkinApplier.applyListStyle(mListView, 1, null);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(2);
		// setPadding takes pixels, so the side inset does not scale with screen density.
		mListView.setPadding(30, 0, 30, 0);
		mListView.setSelector(android.R.color.transparent);
		mListView.setDivider(DrawableUtil
				.createDivider(getResources().getColor(android.R.color.transparent),
						getResources().getColor(R.color.booklist_v_color)));
	}

	public void applyTheme(ThemeInfo themeInfo) {
		// A null theme leaves the background, divider and empty view unchanged, but it is still
		// passed to the adapter, which then stops restyling rows.
		if (themeInfo != null) {
			setBackgroundColor(Color.TRANSPARENT);
			mNotRecordView.setTextColor(themeInfo.notRecordTextColor);
			mListView.setDivider(DrawableUtil
					.createDivider(getResources().getColor(android.R.color.transparent),
							themeInfo.dividerColor));
			mNotRecordView.setIconBackground(themeInfo.notRecordIconRes);
		}
		adapter.applyTheme(themeInfo);
	}

	public void loadNotes(String uuidstring, int bookId, int sourceType) {
		adapter.loadNotes(uuidstring, bookId, sourceType);
	}
}
