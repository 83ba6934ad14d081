/*
 * Opens one book from a query-style read URL, picks the controller by its funid and hands it to
 * the page renderer. The notes stored for the book are turned into underline ranges, and the
 * directory layer and the menu sit over the page. The static builders produce the URLs that open()
 * passes through the intent extra, and jump() reuses the same path to move within the book. The
 * single live instance is kept statically, and the reading-time scheduler runs only while the
 * activity is resumed.
 */
package com.norrobex.readpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chick.read.R;
import com.jb.autoread.AutoReadBar;
import com.jb.autoread.AutoReadCircleBar;
import com.jb.controller.CmReadController;
import com.jb.controller.OnlineReadController;
import com.jb.controller.ReadController;
import com.jb.reader.display.ScreenSize;
import com.jb.reader.epub.model.PageEntry;
import com.jb.render.PageRenderer;
import com.jb.render.ThemeLoader;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.bookdir.BookDirView;
import com.norrobex.database.BookDataManager;
import com.norrobex.notes.NoteEditDialog;
import com.norrobex.notes.NoteStore;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.KeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.timing.ReadTimeScheduler;

/**
 * The reader: the pages of one book full screen, its menu over them (a tap in the middle third)
 * and its directory with bookmarks and notes (setCurScreen(0)). It is opened with a read URL in
 * the extra "url": funid -8 a local file, 4009 a store book, -9 a CMRead book (see the static
 * builders below).
 */
public class BookReadActivity extends BaseActivity
{
	// period of the reading-time popups, in ms
	public static final long PERIODIC_TIME = 30 * 60 * 1000L;
	/**
	 * Intent extra holding the read URL; onCreate reads it, and a missing extra opens an empty
	 * URL.
	 */
	public static final String EXTRA_URL = "url";

	/**
	 * Set in onCreate and cleared in onDestroy only by the same activity, so a newer reader is not
	 * unregistered by an older one.
	 */
	private static BookReadActivity instance = null;

	private String url = "";
	private ReadController controller = null;
	private PageRenderer renderer = null;
	private ReadMenuViewEx menu = null;
	private FrameLayout dirLayer = null;
	private BookDirView dirView = null;
	private AutoReadBar autoReadBar = null;
	// reading time: its popups every PERIODIC_TIME while the reader is in front
	private ReadTimeScheduler readTimer = null;

	public static BookReadActivity getInstance()
	{
		return instance;
	}

	public static void setInstance(BookReadActivity activity)
	{
		instance = activity;
	}

	/**
	 * URL-encodes a parameter as UTF-8; a null value becomes an empty string. For example, "/a
	 * b.txt" becomes "%2Fa+b.txt".
	 */
	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(null == value ? "" : value, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return "";
		}
	}

	/**
	 * Read URL of a local file. chapter is 1-based (0: offset counts from the book start); mode 0
	 * opens at the saved place, 1 at the one given; progress (0..1) is used when chapter and
	 * offset are 0.
	 */
	public static String getLocalReadUrl(int bookId, String path, int format, int chapter, int page, int mode, int offset, float progress)
	{
		// getLocalReadUrl(3, "/a b.txt", 1, 2, 0, 1, 40, 0f) gives
		// "funid=-8&bookid=3&path=%2Fa+b.txt&format=1&chapter=2&page=0&mode=1&offset=40&progress=0.0".
		return "funid=-8&bookid=" + bookId + "&path=" + encode(path) + "&format=" + format + "&chapter=" + chapter
				+ "&page=" + page + "&mode=" + mode + "&offset=" + offset + "&progress=" + progress;
	}

	/**
	 * Read URL of a store book (funid 4009) or CMRead book (-9) at chapter (1-based) and offset.
	 */
	public static String getNetReadUrl(int funid, String bookId, long chapterId, String bookName, int chapter, int offset, int mode)
	{
		return "funid=" + funid + "&bookid=" + encode(bookId) + "&chapterid=" + chapterId + "&name=" + encode(bookName)
				+ "&chapter=" + chapter + "&offset=" + offset + "&mode=" + mode;
	}

	public static String getNetReadUrl(int funid, int bookId, long chapterId, String bookName, int chapter, int offset, int mode)
	{
		// The int overload turns the id into a string before encoding, so both overloads build the
		// same URL.
		return getNetReadUrl(funid, String.valueOf(bookId), chapterId, bookName, chapter, offset, mode);
	}

	public static void open(Activity activity, String url)
	{
		Intent intent = new Intent(activity, BookReadActivity.class);
		intent.putExtra(EXTRA_URL, url);
		activity.startActivity(intent);
	}

	public static void openLocal(Activity activity, int bookId, String path, int format, int chapter, int offset, int mode, int page, float progress)
	{
		open(activity, getLocalReadUrl(bookId, path, format, chapter, page, mode, offset, progress));
	}

	// shelfId: the book's shelf record (0: found by the server's book id); page: where it was left
	public static void openNet(Activity activity, int bookId, long shelfId, String author, int chapter, int page)
	{
		// Starts from a store-book URL with chapter id 0, an empty name, offset 0 and mode 0, then
		// appends shelfid, author and page, so the URL carries two page-related fields.
		open(activity, getNetReadUrl(4009, bookId, 0, "", chapter, 0, 0) + "&shelfid=" + shelfId + "&author=" + encode(author) + "&page=" + page);
	}

	public static void openCMRead(Activity activity, int bookId, long shelfId, String author, int chapter, int page)
	{
		open(activity, getNetReadUrl(-9, bookId, 0, "", chapter, 0, 0) + "&shelfid=" + shelfId + "&author=" + encode(author) + "&page=" + page);
	}

	private ReadController createController(String url)
	{
		// Funid 4009 selects the store controller and -9 the CMRead controller; any other value,
		// -8 included, falls through to the base ReadController.
		int funid = ReadController.urlInt(url, "funid");
		if(4009 == funid)
			return new OnlineReadController(this, url);
		if(-9 == funid)
			return new CmReadController(this, url);
		return new ReadController(this, url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// the orientation last chosen (横屏/竖屏 in the menu)
		KeyboardUtil.setCanvasMode(this, AppConfig.canvasMode);
		// The data manager, screen size and theme are set up before the layout is inflated and
		// before any controller reads them.
		BookDataManager.getInstance().init(this);
		ScreenSize.update(this);
		ThemeLoader.getInstance(this);
		setContentView(R.layout.mb_read_page);
		renderer = (PageRenderer) findViewById(R.id.read_page);
		dirLayer = (FrameLayout) findViewById(R.id.read_dir);
		menu = (ReadMenuViewEx) findViewById(R.id.read_menu);
		instance = this;
		// The scheduler is created here but only started in onResume and stopped in onPause.
		readTimer = new ReadTimeScheduler(this, 1, PERIODIC_TIME);
		String extra = getIntent().getStringExtra(EXTRA_URL);
		openUrl(null == extra ? "" : extra);
	}

	private void openUrl(String url)
	{
		// The controller must be in place before loadRemarks, which reads its record, and the
		// remarks must be set before the renderer loads the page.
		this.url = url;
		controller = createController(url);
		renderer.setController(controller);
		loadRemarks();
		renderer.load();
	}

	// the notes of this book, underlined on its pages
	private void loadRemarks()
	{
		// With no book record the list stays empty, which clears any underlines shown before.
		List ranges = new ArrayList();
		if(null != controller.getRecord())
		{
			List notes = NoteStore.getNotes(String.valueOf(controller.getRecord().id));
			for(int i = 0; i < notes.size(); i++)
			{
				NoteInfo note = (NoteInfo) notes.get(i);
				// Notes store a 1-based chapter, so 1 is subtracted to give the 0-based index the
				// renderer takes; each range is {chapter, start, end}.
				ranges.add(new int[] {note.getChapterId() - 1, note.getOffset(), note.getEndOffset()});
			}
		}
		renderer.setRemarks(ranges);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		readTimer.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		readTimer.stop();
		// The reading position is saved each time the reader leaves the foreground, not only when
		// it is destroyed.
		if(null != controller)
			controller.savePosition();
	}

	@Override
	protected void onDestroy()
	{
		if(null != controller)
			controller.close();
		renderer.shutdown();
		readTimer.cancelAll();
		if(instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the topmost layer first: the directory, then the menu; only when neither is
		// shown does it leave the reader.
		if(View.VISIBLE == dirLayer.getVisibility())
			setCurScreen(1);
		else if(View.VISIBLE == menu.getVisibility())
			closeReadMenu();
		else
			super.onBackPressed();
	}

	public String getUrl()
	{
		return url;
	}

	public ReadController getController()
	{
		return controller;
	}

	// opens another place (a bookmark, a note, a chapter): back on the page, at that place
	public void jump(String url)
	{
		// Hides the directory, closes the old controller, then opens the new URL, which builds a
		// fresh controller and reloads the notes.
		setCurScreen(1);
		if(null != controller)
			controller.close();
		openUrl(url);
	}

	public void openReadMenu()
	{
		menu.setVisibility(View.VISIBLE);
		menu.updateMenuState();
	}

	public void closeReadMenu()
	{
		menu.setVisibility(View.GONE);
	}

	// the menu key opens the menu, or closes it
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Other keys go to the default handling; the menu key is consumed and returns true.
		if(KeyEvent.KEYCODE_MENU != keyCode)
			return super.onKeyUp(keyCode, event);
		if(View.VISIBLE == menu.getVisibility())
			closeReadMenu();
		else
			openReadMenu();
		return true;
	}

	// 0 the directory with bookmarks and notes, 1 the page
	public void setCurScreen(int screen)
	{
		if(0 != screen)
		{
			dirLayer.setVisibility(View.GONE);
			return;
		}
		// The directory view is built once, with the record id (0 when there is none) of the
		// controller current at that moment, and is reused afterwards.
		if(null == dirView)
		{
			int id = null == controller.getRecord() ? 0 : controller.getRecord().id;
			dirView = new BookDirView(this, null, null, id, controller.getDisplayName(), controller.getSourceType());
			dirView.setDirListener(new ReadDirListener(this));
			dirLayer.addView(dirView);
		}
		PageEntry entry = controller.getCurrentEntry();
		// The chapter index is 0-based, so 1 is added before it is passed on; with no current
		// entry the directory is told chapter "1".
		int chapter = null == entry ? 0 : controller.chapterIndexOf(entry, controller.getCurrentInner());
		dirView.show(controller.getChapterTitles(), String.valueOf(chapter + 1));
		dirLayer.setVisibility(View.VISIBLE);
	}

	// the page shown changed (the menu takes touches again after a re-render it asked for)
	public void onPageChanged()
	{
		menu.enableTouch();
	}

	// the bar auto-read shows its progress on, over the page
	public AutoReadBar getAutoReadBar()
	{
		// Created on first use and inserted at index 1 of the root layout, so it sits above the
		// first child.
		if(null == autoReadBar)
		{
			autoReadBar = new AutoReadCircleBar(this);
			((FrameLayout) findViewById(R.id.read_root)).addView(autoReadBar, 1);
		}
		return autoReadBar;
	}

	// text selected on a page: chapter 1-based, offsets as the controller saves places
	public void onTextSelected(int chapter, String chapterName, int start, int end, String text)
	{
		// Books without a record get no note dialog.
		if(null == controller.getRecord())
			return;
		NoteInfo note = new NoteInfo();
		note.setBookId(String.valueOf(controller.getRecord().id));
		note.setChapterId(chapter);
		note.setChapterName(chapterName);
		note.setOffset(start);
		note.setEndOffset(end);
		note.setContent(text);
		NoteEditDialog dialog = new NoteEditDialog(this);
		dialog.selectedNotes = new ArrayList();
		dialog.selectedNotes.add(note);
		// The dialog receives a one-item list holding the new note, with mode 0.
		dialog.mode = 0;
		dialog.setOnDismissListener(new NoteDismissListener(this));
		dialog.show();
	}

	void onNoteDialogClosed()
	{
		loadRemarks();
	}
}
