/*
 * Header view for the note list that inflates its own layout; NoteListLoader.refresh calls
 * setBookInfo after each reload.
 */
package com.norrobex.notes;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.database.BookRecord;

public class NoteBookInfoView extends LinearLayout {

	public NoteBookInfoView(Context context) {
		super(context);
		inflate(getContext(), R.layout.mb_book_note_info_layout, this);
	}

	/**
	 * A null book leaves the old name in place, but the count is always rewritten, e.g. size 3
	 * shows "3".
	 */
	public void setBookInfo(BookRecord book, int size) {
		if (book != null) {
			TextView nameText = (TextView) findViewById(R.id.note_bookname);
			nameText.setText(book.name);
		}
		TextView countText = (TextView) findViewById(R.id.note_count);
		countText.setText(String.valueOf(size));
	}
}
