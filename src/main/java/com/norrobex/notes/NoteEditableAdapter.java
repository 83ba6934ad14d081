/*
 * Read-only note list for the reading screen. loadNotes fills items with NoteItemData that wraps
 * each note from NoteStore together with the book's name, file path and id, then switches the
 * owning BaseListLayout between the list and its empty view. Rows take colours and icons from an
 * optional ThemeInfo. Tapping a row builds a read URL from the note's chapter and offsets, chosen
 * by sourceType, and asks the host BookReadActivity to jump to it. A long press while actionMode
 * is 0 vibrates and opens a NoteActionDialog for that note.
 */
package com.norrobex.notes;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.StringUtil;
import com.norrobex.view.BaseListLayout;
import com.jb.epub.Book;
import com.jb.reader.theme.ThemeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteEditableAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context context;
	private LayoutInflater inflater;
	private BaseListLayout listView = null;
	private Resources resources;
	private ThemeInfo theme = null;
	private List items = new ArrayList();
	private int sourceType;
	private int bookId;
	/**
	 * At 0 a long press opens the action dialog; any other value makes the long press return
	 * false.
	 */
	int actionMode = 0;

	public NoteEditableAdapter(Context context, BaseListLayout listView) {
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	public void applyTheme(ThemeInfo themeInfo) {
		theme = themeInfo;
		notifyDataSetChanged();
	}

	/**
	 * Reuses the bookId and sourceType from the last three-argument call, or 0 and 0 if there has
	 * been none.
	 */
	public void loadNotes(String uuidstring) {
		loadNotes(uuidstring, bookId, sourceType);
	}

	public void loadNotes(String uuidstring, int bookId, int sourceType) {
		this.sourceType = sourceType;
		this.bookId = bookId;

		// items is set at declaration and never reassigned, so clearing keeps the same list
		// object.
		if (items != null) {
			items.clear();
		}
		// The book is looked up once and copied into every row, so it must exist whenever the
		// store returns notes.
		BookRecord book = BookDataManager.getInstance().getBook(bookId);
		ArrayList<NoteInfo> list = NoteStore.getNotes(uuidstring);
		Iterator<NoteInfo> iter = list.iterator();
		while (iter.hasNext()) {
			NoteInfo note = iter.next();
			NoteItemData data = new NoteItemData(this);
			data.note = note;
			data.bookName = book.name;
			// bookAuthor holds the book's file path; onItemClick passes it as the path and derives
			// the format from it.
			data.bookAuthor = book.filePath;
			data.bookId = bookId;
			items.add(data);
		}
		// For example, zero notes shows the empty-record view instead of the list.
		if (items != null && items.size() > 0) {
			listView.showListView();
		} else {
			listView.showNotRecordView();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Both return fixed values; rows and clicks read items directly by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteEditableHolder holder;
		NoteInfo note = ((NoteItemData) items.get(position)).note;
		// A view is reused only if its tag holds a holder; new rows hide the edit and delete
		// buttons used in NoteAdapter.
		if (convertView == null || convertView.getTag() == null) {
			holder = new NoteEditableHolder(this);
			convertView = inflater.inflate(R.layout.mb_notes_listview_item_layout, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.read_bookmark);
			convertView.findViewById(R.id.notes_btn).setVisibility(View.GONE);
			holder.timeView = (TextView) convertView.findViewById(R.id.notes_time);
			holder.timeView.setText(null);
			holder.infoView = (TextView) convertView.findViewById(R.id.info);
			holder.remarkView = (TextView) convertView.findViewById(R.id.notes_remark);
			holder.penIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.editPenIcon = (ImageView) convertView.findViewById(R.id.icon_edit);
			convertView.setTag(holder);
		}else{
			holder = (NoteEditableHolder)convertView.getTag();
		}
		// With no theme the layout's own colours and icons stay as they were; once set, the theme
		// is reapplied on every bind.
		if (theme != null) {
			holder.itemLayout.setBackgroundResource(theme.itemBackgroundRes);
			holder.timeView.setTextColor(theme.timeTextColor);
			holder.infoView.setTextColor(theme.contentTextColor);
			holder.remarkView.setTextColor(theme.remarkTextColor);
			holder.penIcon
					.setImageResource(theme.penIconRes);
			holder.editPenIcon
					.setImageResource(theme.editPenIconRes);
		}

		// § in stored content marks a line break.
		holder.infoView.setText(note.getContent().replace("§", "\n"));
		holder.timeView.setText(StringUtil.formatDate(note.getTime(), "yyyy-MM-dd"));
		// Both branches set every visibility so recycled rows never show a stale remark or icon.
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

	@Override
	public void onClick(View v) {
		return;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The host context must be a BookReadActivity, or this cast throws ClassCastException.
		BookReadActivity activity = (BookReadActivity) context;

		NoteItemData data = (NoteItemData) items.get(position);

		// Local source: the book id is parsed from the note's string id, so a non-numeric id
		// throws NumberFormatException; the chapter, start offset and end offset locate the
		// passage.
		if (sourceType == 0) {
			String url = BookReadActivity.getLocalReadUrl(
					Integer.parseInt(data.note.getBookId()), data.bookAuthor,
					Book.formatFromFileName(data.bookAuthor), data.note.getChapterId(),
					0, 1, data.note.getOffset(), data.note.getEndOffset());
			activity.jump(url);
		} else if (sourceType == 1) {
			String url = BookReadActivity.getNetReadUrl(
					4009, data.bookAuthor, data.bookId,
					data.bookName, data.note.getChapterId(),
					data.note.getOffset(), 1);
			activity.jump(url);
		} else if (sourceType == 2) {
			String url = BookReadActivity.getNetReadUrl(
					-9, data.bookAuthor, data.bookId,
					data.bookName, data.note.getChapterId(),
					data.note.getOffset(), 1);
			activity.jump(url);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Vibrates for 50 ms, and returning true consumes the long press so no item click follows.
		if (actionMode == 0) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(50);
			NoteActionDialog dialog = new NoteActionDialog(
					context, ((NoteItemData) items.get(position)).note, this);
			dialog.show();
			return true;
		}
		return false;
	}
}
