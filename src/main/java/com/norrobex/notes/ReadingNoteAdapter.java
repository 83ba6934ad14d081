/*
 * Builds the note list's rows: reload asks NoteStore for the books that have notes, looks each id
 * up in BookDataManager, and keeps each found book with its note count in two parallel lists.
 * getView draws a row from the pair at one position, and onItemClick opens BookNoteActivity with
 * that position's book id. Both lists start empty, so reload must run before the list shows
 * anything.
 */
package com.norrobex.notes;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ReadingNoteView: one book with notes each. Books no longer in the database are left out.
 */
class ReadingNoteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * books and counts stay index-aligned: a count is added only together with its book, so
	 * position n of one matches position n of the other.
	 */
	private List books = new ArrayList();
	private List counts = new ArrayList();

	ReadingNoteAdapter(Context context) {
		this.context = context;
	}

	void reload() {
		books.clear();
		counts.clear();
		List noteBooks = NoteStore.getNoteBooks();
		for (int i = 0; i < noteBooks.size(); i++) {
			// Each entry is a String array whose [0] is the book id as text and whose [1] is its
			// note count as text.
			String[] item = (String[]) noteBooks.get(i);
			BookRecord book = null;
			try {
				book = BookDataManager.getInstance().getBook(Long.parseLong(item[0]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (book != null) {
				books.add(book);
				counts.add(Integer.valueOf(item[1]));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row of the right type is refilled in place; any other convertView is ignored
		// and a new row is made.
		NoteBookInfoView row = convertView instanceof NoteBookInfoView ? (NoteBookInfoView) convertView
				: new NoteBookInfoView(context);
		row.setBookInfo((BookRecord) books.get(position), ((Integer) counts.get(position)).intValue());
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookRecord book = (BookRecord) books.get(position);
		Intent intent = new Intent(context, BookNoteActivity.class);
		intent.putExtra(BookNoteActivity.EXTRA_BOOK_ID, book.id);
		context.startActivity(intent);
	}
}
