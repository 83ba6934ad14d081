/*
 * Backs the book-note list. Each row shows a note's text, its date and an optional remark, with
 * edit and delete buttons bound to the row position. Notes start as an empty list and are replaced
 * only by reloadNotes, which reads all notes for the book's id from BookDataManager and notifies
 * the list. Edit opens a NoteEditDialog in update mode whose listener reloads through the
 * activity, while delete removes the note through NoteStore and reloads directly.
 */
package com.norrobex.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends BaseAdapter {
	/**
	 * Package-private so NoteReloadListener can reach the activity's reloadData.
	 */
	BookNoteActivity activity;
	LayoutInflater inflater;
	private BookRecord book;
	/**
	 * Raw list of NoteInfo; reloadNotes replaces the whole list rather than changing it in place.
	 */
	private List notes;
	private int remarkColor;
	private int textColor;
	
	public NoteAdapter(BookNoteActivity activity, BookRecord book) {
		this.activity = activity;
		this.book = book;
		inflater = LayoutInflater.from(activity);
		// notes is still null at this point in the constructor, so this always creates the empty
		// starting list.
		if (notes == null) {
			notes = new ArrayList();
		}
		textColor = activity.getResources().getColor(
				R.color.notes_list_text);
		remarkColor = activity.getResources().getColor(
				R.color.notes_list_remark);	
	}
	
	public void reloadNotes() {
		if (book != null) {
			// The book id is turned into its decimal string as the lookup key; with a null book
			// the old list stays as it is.
			notes = BookDataManager.getInstance().getNotes(String.valueOf(book.id), -1);
		}
		// Notifies even when nothing was loaded, so the list redraws with the current contents.
		notifyDataSetChanged();
	}
	
	public BookRecord getBook() {
		return book;
	}

	@Override
	public int getCount() {
		return notes == null ? -1 : notes.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null; getItemId below likewise gives -1, and
		// otherwise uses the position itself as the id.
		if (notes != null && position < notes.size())
			return notes.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (notes != null && position < notes.size())
			return position;
		return -1;
	}
	
	/**
	 * Mode 1 takes the dialog's update path: on done it stamps the current time, sets the typed
	 * remark and calls NoteStore.updateNote. The listener runs on every dismiss, so closing
	 * without saving also reloads.
	 */
	final void editNote(int position) {
		NoteInfo note = (NoteInfo)getItem(position);
		if (note != null) {
			NoteEditDialog dlg = new NoteEditDialog(activity);
			dlg.selectedNotes = new ArrayList();
			dlg.selectedNotes.add(note);
			dlg.mode = 1;
			dlg.setListener(new NoteReloadListener(this));
			dlg.show();
		}
	}
	/**
	 * Deletes at once, with no confirmation, then reloads the list and header through the
	 * activity.
	 */
	final void deleteNote(int position) {
		NoteInfo note = (NoteInfo)getItem(position);
		if (note != null) {
			NoteStore.deleteNote(note);
			activity.reloadData();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on position being inside the list, as the ListView supplies it; out-of-range
		// positions give a null note here.
		NoteInfo note = (NoteInfo)getItem(position);
		NoteItemHolder holder;
		// A recycled view is reused only if it carries a holder tag; otherwise the row is inflated
		// and its fixed colours and icons are set once.
		if (convertView == null || convertView.getTag() == null) {
			holder = new NoteItemHolder(this);
			holder.itemLayout = (LinearLayout) inflater.inflate(
					R.layout.mb_notes_listview_item_layout, null);
			holder.itemLayout
					.setBackgroundResource(R.color.listview_unsel_style1);
			// The button area is shown in this list; NoteEditableAdapter hides the same area.
			holder.itemLayout.findViewById(R.id.notes_btn)
					.setVisibility(View.VISIBLE);
			holder.timeView = (TextView) holder.itemLayout
					.findViewById(R.id.notes_time);
			holder.timeView.setText(null);
			holder.infoView = (TextView) holder.itemLayout
					.findViewById(R.id.info);
			holder.infoView.setTextColor(textColor);
			holder.remarkView = (TextView) holder.itemLayout
					.findViewById(R.id.notes_remark);
			holder.remarkView.setTextColor(remarkColor);
			holder.penIcon = (ImageView) holder.itemLayout
					.findViewById(R.id.icon);
			holder.penIcon.setImageResource(R.drawable.mb_notes_pen_sel);
			holder.editPenIcon = (ImageView) holder.itemLayout
					.findViewById(R.id.icon_edit);
			holder.editPenIcon
					.setImageResource(R.drawable.mb_notes_editpen_sel);
			holder.deleteButton = (Button) holder.itemLayout
					.findViewById(R.id.notes_del);
			holder.editButton = (Button) holder.itemLayout
					.findViewById(R.id.notes_edit);
			convertView = holder.itemLayout;
			convertView.setTag(holder);
		}else{
			holder = (NoteItemHolder)convertView.getTag();
		}
		// Listeners are bound on every call so recycled rows act on their current position
		holder.deleteButton
				.setOnClickListener(new NoteDeleteClickListener(this, position));
		holder.editButton
				.setOnClickListener(new NoteEditClickListener(this, position));
		// Stored content uses § as a line separator, so each one becomes a newline for display.
		holder.infoView.setText(note.getContent().replace("§", "\n"));
		holder.timeView.setText(StringUtil.formatDate(note.getTime(), "yyyy-MM-dd"));
		// All three visibilities are set in both branches so a recycled row never keeps another
		// note's remark or icon. For example, remark "x" shows the prefixed remark and the
		// edit-pen icon, and a null or empty remark shows only the plain pen.
		if (note.getRemark() != null && note.getRemark().length() > 0) {
			holder.remarkView
					.setText(convertView.getResources().getString(
							R.string.booknoteactivity_2)
							+ note.getRemark());
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.penIcon.setVisibility(View.INVISIBLE);
			holder.editPenIcon.setVisibility(View.VISIBLE);
		} else {
			holder.remarkView.setVisibility(View.GONE);
			holder.penIcon.setVisibility(View.VISIBLE);
			holder.editPenIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
