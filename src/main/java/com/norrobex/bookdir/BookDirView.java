/*
 * Shows a book's chapter list and, inside BookReadActivity, bookmark and note tabs over the same
 * area. Chapters arrive all at once through show(), or for online books in server pages.
 * loadDirectory asks DirDownloadManager, and onPageLoaded posts a DirPageTask to the UI thread.
 * addPage then merges the page and asks for the next until the server's total is reached. Every
 * change to chapters runs on the UI thread and ends in updateSelection. A chapter tap builds a
 * read URL and hands it to the DirActionListener.
 */
package com.norrobex.bookdir;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.notes.NoteEditableListView;
import com.norrobex.readpage.BookReadActivity;
import com.jb.d.a.download2.DirDownloadManager;
import com.jb.d.a.download2.DownloadCallback;
import com.jb.epub.Book;
import com.jb.reader.theme.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录。In the introduction it shows an online book's directory, loaded page by page from
 * the server. Inside the reader it also has the bookmark and note tabs. A chapter tap hands its
 * read URL to the DirActionListener.
 */
public class BookDirView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, DownloadCallback {
	private Activity activity;
	private ThemeInfo theme;
	/**
	 * Also passed as a string to the bookmark and note lists in show().
	 */
	int bookId;
	private String title;
	private int sourceType;
	private DirActionListener dirListener;

	private TextView dirTab, markTab, noteTab;
	private ListView dirList;
	private TextView stateView;
	private BookmarkListView markList;
	private NoteEditableListView noteList;

	/** 目录项 */
	List chapters = new ArrayList();
	DirAdapter adapter;
	/** 当前章节（从1开始），0为未知 */
	int currentChapter = 0;
	/**
	 * True from loadDirectory until the directory is complete or a page fails; it blocks a second
	 * load and a retry tap.
	 */
	boolean loading = false;
	/** 已请求到的章节起点，避免同一页重复请求 */
	private int requestedStart = 0;

	/**
	 * sourceType: 0 local book, 1 online book, 2 CMRead book (as the bookmark and note lists).
	 */
	public BookDirView(Activity activity, AttributeSet attrs, ThemeInfo theme, int bookId, String title,
			int sourceType) {
		super(activity, attrs);
		this.activity = activity;
		this.theme = theme;
		this.bookId = bookId;
		this.title = title;
		this.sourceType = sourceType;
		setOrientation(VERTICAL);
		inflate(activity, R.layout.mb_book_dir_view, this);

		dirTab = (TextView) findViewById(R.id.bookdir_tab_dir);
		markTab = (TextView) findViewById(R.id.bookdir_tab_mark);
		noteTab = (TextView) findViewById(R.id.bookdir_tab_note);
		dirList = (ListView) findViewById(R.id.bookdir_list);
		stateView = (TextView) findViewById(R.id.bookdir_state);
		adapter = new DirAdapter(this);
		dirList.setAdapter(adapter);
		dirList.setOnItemClickListener(this);
		// Transparent background with the theme's divider colour as the line; with the height of 2
		// below this draws a 1 px gap over a 1 px line.
		dirList.setDivider(DividerDrawables.createDivider(getResources().getColor(android.R.color.transparent),
				theme != null ? theme.dividerColor : getResources().getColor(R.color.booklist_v_color)));
		dirList.setDividerHeight(2);
		stateView.setOnClickListener(this);

		// 书签和笔记列表跳转时要用到阅读器，只在阅读器里显示
		if (activity instanceof BookReadActivity) {
			FrameLayout content = (FrameLayout) findViewById(R.id.bookdir_content);
			markList = new BookmarkListView(activity, null);
			noteList = new NoteEditableListView(activity, null);
			noteList.applyTheme(theme);
			content.addView(markList);
			content.addView(noteList);
			dirTab.setOnClickListener(this);
			markTab.setOnClickListener(this);
			noteTab.setOnClickListener(this);
			// selectTab needs markList and noteList, so it is only reached from this branch.
			selectTab(0);
		} else {
			// Outside the reader markList stays null, which netBookId and show() use to tell the
			// two cases apart.
			findViewById(R.id.bookdir_tabs).setVisibility(View.GONE);
		}
	}

	public void setDirListener(DirActionListener listener) {
		this.dirListener = listener;
	}

	/**
	 * 载入目录：在线书从服务器按页载入，本地书由阅读器经 show() 给出章节名
	 */
	public void loadDirectory() {
		// Only online books load from the server; local and CMRead books depend on show() for
		// their names.
		if (sourceType == 1 && !loading) {
			loading = true;
			setState(R.string.bookdir_loading);
			// Starts after what is already loaded, e.g. 40 chapters present asks from 41.
			requestFrom(chapters.size() + 1);
		}
	}

	private void requestFrom(int start) {
		// Example: the first request from 1 sets requestedStart to 1. If a cached and a downloaded
		// copy of that 50-name page both arrive, each calls requestFrom(51), but only the first
		// passes this check.
		if (start > requestedStart) {
			requestedStart = start;
			DirDownloadManager.getInstance().download(0, netBookId(), start, -1, this);
		}
	}

	/**
	 * The server's id of the book: in the reader bookId is the book's record id (0 for a book not
	 * on the shelf: the reader's book id), in the introduction it is the server's id itself.
	 */
	private String netBookId() {
		if (markList != null) {
			BookRecord book = BookDataManager.getInstance().getBook((long) bookId);
			// Falls back to the reader controller's id when no shelf record exists for bookId.
			return book != null ? book.bookId : ((BookReadActivity) activity).getController().getBookId();
		}
		return String.valueOf(bookId);
	}

	/**
	 * names: the chapter titles, or null to keep the loaded directory. pid: the current chapter
	 * (1-based), or null.
	 */
	public void show(List names, String pid) {
		if (names != null) {
			// Names replace the whole list, with positions assigned 1, 2, 3 in order.
			chapters.clear();
			for (int i = 0; i < names.size(); i++) {
				ReadRecord record = new ReadRecord();
				record.name = String.valueOf(names.get(i));
				record.readPosition = i + 1;
				chapters.add(record);
			}
			stateView.setVisibility(View.GONE);
		} else if (chapters.size() == 0) {
			// With no names and nothing loaded it falls back to a server load, which only acts for
			// online books.
			loadDirectory();
		}
		if (pid != null) {
			try {
				// A pid that is not a number keeps the previous current chapter.
				currentChapter = Integer.parseInt(pid);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		updateSelection();
		if (markList != null) {
			// Bookmarks and notes reload on every show(), and only in the reader.
			markList.loadBookmarks(title, String.valueOf(bookId), sourceType);
			noteList.loadNotes(String.valueOf(bookId), bookId, sourceType);
		}
	}

	/**
	 * 切换到目录页时：没有目录则重新载入
	 */
	public void onPageSelected() {
		if (chapters.size() == 0) {
			loadDirectory();
		}
		updateSelection();
	}

	/**
	 * 书籍状态变化（如购买后）重新载入目录
	 */
	public void refresh() {
		chapters.clear();
		adapter.notifyDataSetChanged();
		loading = false;
		requestedStart = 0;
		loadDirectory();
	}

	void updateSelection() {
		for (int i = 0; i < chapters.size(); i++) {
			ReadRecord record = (ReadRecord) chapters.get(i);
			// At most one record matches, and a currentChapter of 0 clears all marks.
			record.selected = record.readPosition == currentChapter;
		}
		adapter.notifyDataSetChanged();
		if (currentChapter > 0 && currentChapter <= chapters.size()) {
			// E.g. currentChapter 3 scrolls to row 2; a chapter beyond the loaded list does not
			// scroll.
			dirList.setSelection(currentChapter - 1);
		}
	}

	void setState(int resId) {
		stateView.setText(resId);
		stateView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the directory worker thread; the page is handed to the UI thread.
	 */
	@Override
	public void onPageLoaded(int status, String bookId, int total, int startIndex, int count, List names,
			List types, String updateTime) {
		activity.runOnUiThread(new DirPageTask(this, status, total, startIndex, names));
	}

	/**
	 * Puts one page of names in place (pages may come twice: cached, then downloaded) and asks for
	 * the next page until the directory is complete.
	 */
	void addPage(int status, int total, int startIndex, List names) {
		if (status != 0 || names == null) {
			loading = false;
			// E.g. with 50 loaded, a failed page from 51 sets this to 50, so a retry's
			// requestFrom(51) passes the check again.
			requestedStart = chapters.size();
			if (chapters.size() == 0) {
				setState(R.string.bookdir_load_failed);
			}
			return;
		}
		for (int i = 0; i < names.size(); i++) {
			int position = startIndex + i;
			// A filled position is overwritten in place, so a page that arrives twice only renames
			// rows instead of adding duplicates.
			ReadRecord record = position <= chapters.size() ? (ReadRecord) chapters.get(position - 1)
					: new ReadRecord();
			record.name = String.valueOf(names.get(i));
			record.readPosition = position;
			if (position > chapters.size()) {
				chapters.add(record);
			}
		}
		stateView.setVisibility(View.GONE);
		updateSelection();
		// E.g. with a total of 120 and 100 loaded it asks from 101; once 120 are present the load
		// ends.
		if (chapters.size() < total) {
			requestFrom(chapters.size() + 1);
		} else if (loading) {
			loading = false;
			if (dirListener != null) {
				dirListener.onUpdate();
			}
		}
	}

	private void selectTab(int index) {
		dirList.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		markList.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		noteList.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		int selected = getResources().getColor(R.color.readmenu_tvColor_sel);
		int unselected = theme != null ? theme.textColor : getResources().getColor(R.color.system_text1);
		dirTab.setTextColor(index == 0 ? selected : unselected);
		markTab.setTextColor(index == 1 ? selected : unselected);
		noteTab.setTextColor(index == 2 ? selected : unselected);
	}

	@Override
	public void onClick(View v) {
		if (v == dirTab) {
			selectTab(0);
		} else if (v == markTab) {
			selectTab(1);
		} else if (v == noteTab) {
			selectTab(2);
		} else if (v == stateView && !loading) {
			loadDirectory();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReadRecord record = (ReadRecord) chapters.get(position);
		String url;
		// A local book opens through its shelf record's file; if the record is gone the tap does
		// nothing.
		if (sourceType == 0) {
			BookRecord book = BookDataManager.getInstance().getBook((long) bookId);
			if (book == null) {
				return;
			}
			url = BookReadActivity.getLocalReadUrl(bookId, book.filePath, Book.formatFromFileName(book.filePath),
					record.readPosition, 0, 1, 0, 0.0f);
		} else {
			url = BookReadActivity.getNetReadUrl(sourceType == 2 ? -9 : 4009, netBookId(),
					record.readPosition, title, record.readPosition, 0, 1);
		}
		// The tapped chapter is marked current before the listener opens it.
		currentChapter = record.readPosition;
		updateSelection();
		if (dirListener != null) {
			dirListener.onOpenRead(url);
		}
	}
}
