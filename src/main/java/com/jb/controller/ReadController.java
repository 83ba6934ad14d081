/*
 * Keeps three things: the place to open (startChapter, startOffset, startProgress), the page shown
 * (currentEntry, currentInner) and the lazily opened Book. The renderer asks for chunks through
 * startEntry, nextEntry and previousEntry and reports each shown page through onPageShown. That
 * stored chunk then feeds savePosition, bookmarks and text selection. chapterOf and offsetOf turn
 * a place into its saved form, splitting on whether the book is a TxtBook. Chapters are stored
 * 1-based but handled 0-based, so every save adds 1 and every load subtracts 1.
 */
package com.jb.controller;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.chick.read.R;
import com.jb.autoread.AutoReadManager;
import com.jb.book.epub.data.Bookmark;
import com.jb.epub.Book;
import com.jb.epub.BookCache;
import com.jb.epub.TxtBook;
import com.jb.page.ReadPageState;
import com.jb.reader.control.ReaderController;
import com.jb.reader.epub.model.ChapterTitles;
import com.jb.reader.epub.model.ImageSize;
import com.jb.reader.epub.model.PageEntry;
import com.jb.reader.epub.parse.TxtChapterScanner;
import com.jb.reader.layout.ReaderConfig;
import com.jb.render.PageRenderer;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.readpage.BookReadActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Reads one book for BookReadActivity: where to open (from the read URL or the saved position),
 * its content as PageEntry chunks for the PageRenderer, and the reading position, bookmarks and
 * auto-read. This class reads a local file (read URL funid -8) through BookCache; subclasses read
 * store books by overriding the content methods (entryAt ... getChapterTitle). The content methods
 * run on the typesetting thread.
 */
public class ReadController extends ReadPageState
{
	public boolean seekPending = false;
	public int seekPosition = 0;

	protected BookReadActivity activity;
	protected String url;
	protected BookRecord record = null;
	protected int bookId;
	protected String bookName = "";
	protected PageRenderer renderer = null;
	// where to open: chapter (0-based, -1 = offset counts from the book start) and offset, or a part read
	protected int startChapter = -1;
	protected int startOffset = 0;
	protected float startProgress = -1;
	// the page shown: its chunk and where it starts in it
	protected PageEntry currentEntry = null;
	protected int currentInner = 0;

	/**
	 * Stays null unless openLocal ran, so book() opens nothing for a controller built from a
	 * non-local URL.
	 */
	private String path;
	private int format;
	private Book book = null;

	public ReadController(BookReadActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
		// Only a local-file URL fills record, path and bookName here. Subclass constructors run
		// after this one returns, so anything they set is not yet visible at this point.
		if(-8 == urlInt(url, "funid"))
			openLocal();
		// Passes bookName as it stands at this moment, which is still the empty default for
		// subclasses.
		ReaderController.getInstance().setBookName(bookName);
	}

	/** a value of the read URL ("" when absent) */
	public static String urlParam(String url, String name)
	{
		if(null == url)
			return "";
		// Everything after the first '?' is the query. A string with no '?' is parsed whole, so a
		// bare "a=1&b=2" works too.
		String query = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
		String[] pairs = query.split("&");
		for(int i = 0; i < pairs.length; i++)
		{
			int eq = pairs[i].indexOf('=');
			// eq > 0 skips pieces with no '=' or an empty name. The first matching pair wins, so
			// "x=1&x=2" gives "1". Values are URL-decoded: both "A%20B" and "A+B" give "A B".
			if(eq > 0 && pairs[i].substring(0, eq).equals(name))
			{
				try
				{
					return URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8");
				}
				catch(UnsupportedEncodingException e)
				{
					return pairs[i].substring(eq + 1);
				}
			}
		}
		return "";
	}

	public static int urlInt(String url, String name)
	{
		try
		{
			// An absent name gives "", which fails to parse, so 0 stands for both absent and
			// non-numeric values; callers treat 0 as unset.
			return Integer.parseInt(urlParam(url, name));
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	public static float urlFloat(String url, String name)
	{
		try
		{
			// Same rule as urlInt: an absent or malformed value gives 0, and openLocal reads 0 as
			// no progress.
			return Float.parseFloat(urlParam(url, name));
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	// finds (or adds) the shelf record, then where to open: the saved place when opened from the
	// shelf (mode 0), else the URL's
	private void openLocal()
	{
		BookDataManager data = BookDataManager.getInstance();
		// These are the URL's values. The record found below overrides bookId, and it overrides
		// the path when the URL had none.
		bookId = urlInt(url, "bookid");
		path = urlParam(url, "path");
		format = urlInt(url, "format");
		// Lookup order is shelf id, then path, then a new record that is inserted, so the file is
		// on the shelf from then on.
		if(bookId > 0)
			record = data.getById(bookId);
		if(null == record && path.length() > 0)
		{
			record = data.findByPath(path);
			if(null == record)
			{
				// The title is the file name without its last extension: "/sdcard/a.b.txt" gives
				// "a.b". A name whose only dot is at index 0 is kept whole.
				String name = new File(path).getName();
				if(name.lastIndexOf('.') > 0)
					name = name.substring(0, name.lastIndexOf('.'));
				record = data.createLocalRecord(name, path, Book.formatFromFileName(path));
				data.insert(record);
			}
		}
		if(null != record)
		{
			bookId = record.id;
			bookName = record.title;
			if(0 == path.length())
				path = record.path;
		}
		// A format of 0 or less means the URL gave none, so the file name decides.
		if(format <= 0)
			format = Book.formatFromFileName(path);
		// Saved chapters are 1-based, so a saved 3 opens chapter index 2. A saved 0, which is what
		// savePosition writes for text files, gives -1, meaning the offset counts from the book
		// start.
		if(0 == urlInt(url, "mode") && null != record)
		{
			startChapter = record.chapter - 1;
			startOffset = record.offset;
		}
		else
		{
			int chapter = urlInt(url, "chapter");
			int offset = urlInt(url, "offset");
			float progress = urlFloat(url, "progress");
			startChapter = chapter - 1;
			startOffset = offset;
			// A progress ratio is used only when the URL gives neither a positive chapter nor a
			// positive offset.
			if(chapter <= 0 && offset <= 0 && progress > 0)
				startProgress = progress;
		}
	}

	// the open book; opened on first use (on the typesetting thread)
	protected synchronized Book book()
	{
		// Synchronized so that the typesetting thread and the UI thread open the book only once.
		// With a null path it stays null, and every content method returns its empty answer.
		if(null == book && null != path)
		{
			book = BookCache.getInstance().getBook(bookId, format, path);
			// Text files get their headings scanned once, at open; close stops the scan.
			if(book instanceof TxtBook)
				TxtChapterScanner.start((TxtBook) book);
		}
		return book;
	}

	private boolean isText()
	{
		return book() instanceof TxtBook;
	}

	/******* content: override these for books that are not local files *******/

	// the chunk holding the place to open at, with innerOffset set to that place
	public PageEntry startEntry()
	{
		// A URL progress wins over chapter and offset; otherwise startProgress stays -1.
		if(startProgress >= 0)
			return entryAtRatio(startProgress);
		return entryAt(startChapter, startOffset);
	}

	// the chunk holding offset of chapter (0-based; -1: offset counts from the book start)
	protected PageEntry entryAt(int chapter, int offset)
	{
		Book b = book();
		if(null == b)
			return null;
		// -1 means something only for text files; other formats start at their first chapter.
		if(chapter < 0 && !isText())
			chapter = 0;
		PageEntry entry = b.pageAt(chapter, offset);
		// When no chunk holds the place, a text file falls back to its end if the offset was
		// positive and to its start otherwise. Other formats fall back to the chapter's first
		// chunk, opened at its top.
		if(null == entry && isText())
			entry = b.pageAtRatio(offset > 0 ? 1.0f : 0.0f);
		else if(null == entry)
		{
			entry = b.pageAtOffset(chapter, 0);
			if(null != entry)
				entry.innerOffset = 0;
		}
		// Text chunks open at the chunk's own offset field, replacing whatever innerOffset pageAt
		// or pageAtRatio had set.
		if(null != entry && isText())
			entry.innerOffset = entry.offset;
		return entry;
	}

	// the chunk at a part (0..1) of the book
	public PageEntry entryAtRatio(float ratio)
	{
		Book b = book();
		if(null == b)
			return null;
		PageEntry entry = b.pageAtRatio(ratio);
		if(null != entry && isText())
			entry.innerOffset = entry.offset;
		return entry;
	}

	public PageEntry nextEntry(PageEntry entry)
	{
		// Null at either end of the book and whenever no book could be opened.
		return null == book() ? null : book().nextPage(entry);
	}

	public PageEntry previousEntry(PageEntry entry)
	{
		return null == book() ? null : book().previousPage(entry);
	}

	// the picture of an image chunk, at most width x height
	public Bitmap imageOf(PageEntry entry, int width, int height)
	{
		if(null == book() || !(entry.content instanceof ImageSize))
			return null;
		return book().renderPage(((ImageSize) entry.content).path, width, height, 0, 0);
	}

	// the chapter a place is saved under (0-based; -1 for text files, whose offsets count from the start)
	public int chapterOf(PageEntry entry)
	{
		return isText() ? -1 : entry.getChapter();
	}

	// the offset a place inner characters into entry is saved under
	public int offsetOf(PageEntry entry, int inner)
	{
		// Text chunks count from the book start (charIndex), others from the chapter start
		// (textOffset). For example, textOffset 16384 with inner 100 saves 16484.
		return isText() ? entry.charIndex + inner : entry.textOffset + inner;
	}

	// the chapter (0-based) the directory shows as current
	public int chapterIndexOf(PageEntry entry, int inner)
	{
		if(null == book())
			return 0;
		// For text files the chapter comes from the saved offset, and a negative index becomes 0.
		return isText() ? Math.max(0, book().pageIndexAt(0, offsetOf(entry, inner))) : entry.getChapter();
	}

	public float progressOf(PageEntry entry, int inner)
	{
		if(null == book())
			return 0;
		return isText() ? book().progressOf(0, offsetOf(entry, inner)) : book().progressOf(entry.getChapter(), offsetOf(entry, inner));
	}

	public String getChapterTitle(PageEntry entry, int inner)
	{
		if(null == book())
			return bookName;
		String title = isText() ? book().textAt(0, offsetOf(entry, inner)) : book().textAt(entry.getChapter(), offsetOf(entry, inner));
		// Falls back to the book name when the book has no heading for this place.
		return null == title ? bookName : title;
	}

	// chapter titles for the directory; null while they are not known yet
	public List getChapterTitles()
	{
		if(null == book())
			return null;
		ChapterTitles toc = book().buildToc();
		// An unfinished table of contents (valid false) reads as null, so callers never get a
		// partial list.
		return toc.valid ? toc.titles : null;
	}

	// 0 local file, 1 store book, 2 CMRead book (how bookmark and note lists build their links)
	public int getSourceType()
	{
		return 0;
	}

	/******* position *******/

	// the renderer shows a new page
	public void onPageShown(PageEntry entry, int inner)
	{
		// Nothing can be saved or bookmarked until a page has been shown, because savePosition and
		// addBookmark read these fields.
		currentEntry = entry;
		currentInner = inner;
		activity.onPageChanged();
		// Auto-read's waiting restarts on each newly shown page.
		if(AutoReadManager.getInstance().isAuto())
			AutoReadManager.getInstance().resetWaiting();
	}

	public PageEntry getCurrentEntry()
	{
		return currentEntry;
	}

	public int getCurrentInner()
	{
		return currentInner;
	}

	public void savePosition()
	{
		// Nothing is written before the first page is shown or when the book has no shelf record.
		// The chapter goes out 1-based, so text files write 0.
		if(null != record && null != currentEntry)
			BookDataManager.getInstance().savePosition(record.id, chapterOf(currentEntry) + 1,
					offsetOf(currentEntry, currentInner), progressOf(currentEntry, currentInner));
	}

	public void close()
	{
		// The position is saved before auto-read stops and the scan ends. The field is read rather
		// than book(), so closing never opens a book.
		savePosition();
		stopAutoRead();
		if(book instanceof TxtBook)
			TxtChapterScanner.stop((TxtBook) book);
	}

	// a tap in the middle of the page
	public void onMenuTapped()
	{
		activity.openReadMenu();
	}

	// text selected on the page: chunk offsets [start, end)
	public void onTextSelected(PageEntry entry, int start, int end, String text)
	{
		// The activity gets a 1-based chapter, the title at the selection start, and both ends as
		// saved offsets, so a note uses the same coordinates as a bookmark.
		activity.onTextSelected(chapterOf(entry) + 1, getChapterTitle(entry, start), offsetOf(entry, start), offsetOf(entry, end), text);
	}

	/******* what the reader menu calls *******/

	public PageRenderer getPageRenderer()
	{
		return renderer;
	}

	public void setPageRenderer(PageRenderer renderer)
	{
		this.renderer = renderer;
	}

	// 7: a page of a local book (the menu shows the progress bar)
	public byte getPageType()
	{
		return 7;
	}

	public String getDisplayName()
	{
		return bookName;
	}

	public String getBookId()
	{
		return String.valueOf(bookId);
	}

	public BookRecord getRecord()
	{
		return record;
	}

	// position 0..10000 of the whole book
	public void seekTo(int position)
	{
		// Position is in ten-thousandths: 2500 opens at 0.25 of the book.
		if(null != renderer)
			renderer.openAtRatio(position / 10000.0f);
	}

	public void applyReadConfig(ReaderConfig config)
	{
		if(null != renderer)
			renderer.applyConfig(config);
	}

	// back pressed in the menu: the place is kept; false lets the reader close
	public boolean handleBack()
	{
		savePosition();
		return false;
	}

	public boolean isModeSwitchDisabled()
	{
		return false;
	}

	public void startAutoRead()
	{
		AutoReadManager manager = AutoReadManager.getInstance();
		manager.setBar(activity.getAutoReadBar());
		manager.start(new AutoReadTurner(this));
	}

	public void stopAutoRead()
	{
		// The NATURE state is left alone; any other state is stopped.
		if(AutoReadManager.getInstance().state != com.jb.autoread.AutoReadState.NATURE)
			AutoReadManager.getInstance().stop();
	}

	@Override
	public boolean addBookmark()
	{
		// Needs a shelf record, a shown page and a renderer, because the page index and text come
		// from the renderer; otherwise nothing is added and false is returned.
		if(null == record || null == currentEntry || null == renderer)
			return false;
		Bookmark mark = new Bookmark();
		mark.chapterIndex = chapterOf(currentEntry) + 1;
		mark.position = offsetOf(currentEntry, currentInner);
		mark.progress = progressOf(currentEntry, currentInner);
		mark.pageIndex = renderer.getPageIndex();
		String text = renderer.getPageText().trim();
		// The preview is the trimmed page text cut to 60 characters, so a 200-character page keeps
		// only its first 60.
		mark.content = text.length() > 60 ? text.substring(0, 60) : text;
		BookDataManager.getInstance().insertBookmark(record.id, mark);
		Toast.makeText(activity, R.string.readpage_bookmark_added, Toast.LENGTH_SHORT).show();
		return true;
	}
}
