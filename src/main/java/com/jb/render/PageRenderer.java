/*
 * Keeps a window of typeset pages from the Typesetter and shows one of them at a time. Opening
 * posts an OpenJob to the typesetting thread; the typesetter calls back on that thread for
 * neighbouring chunks, and its results are posted as small tasks that run on the UI thread. The
 * page list is shared with that thread and is only read under the typesetter's lock. A turn past
 * the loaded pages waits in pendingTurn until more chunks or an edge report arrive. Selection and
 * note underlines are tracked as chunk offsets and drawn over the layout.
 */
package com.jb.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.chick.read.R;
import com.jb.config.ReadConfigProvider;
import com.jb.controller.ReadController;
import com.jb.reader.RenderMode;
import com.jb.reader.control.ReaderController;
import com.jb.reader.epub.model.PageEntry;
import com.jb.reader.layout.Book;
import com.jb.reader.layout.CharBox;
import com.jb.reader.layout.LineInfo;
import com.jb.reader.layout.LineLayout;
import com.jb.reader.layout.PageInfo;
import com.jb.reader.layout.PageLayout;
import com.jb.reader.layout.Paragraph;
import com.jb.reader.layout.ReaderConfig;
import com.jb.reader.layout.Typesetter;
import com.jb.reader.layout.TypesetView;
import com.jb.reader.layout.Word;
import com.jb.reader.theme.ThemeInfo;
import com.norrobex.font.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The page surface of the reader: asks the controller for chunks of the book, has the Typesetter
 * lay them out, draws the page shown with the chapter title and the part read, and turns pages on
 * taps (left or right third), flings, or auto-read. The middle third opens the menu; a long press
 * selects text for a note. Typesetter callbacks arrive on its thread and are handed to the UI thread.
 */
public class PageRenderer extends View implements TypesetView
{
	/**
	 * Last renderer constructed; shutdown clears it only if no newer one has replaced it.
	 */
	private static PageRenderer current = null;

	ReadController controller = null;
	Typesetter typesetter = null;
	ReaderConfig config;
	private Book page = null;
	/**
	 * False from each open until onFirstPage shows a page; turns are ignored while it is false.
	 */
	volatile boolean loaded = false;
	// a turn waiting for the next or previous chunk: +1, -1 or 0
	int pendingTurn = 0;
	/**
	 * Set on the typesetting thread when the controller has no later or earlier chunk, and read by
	 * turn on the UI thread; open clears both.
	 */
	volatile boolean atEnd = false;
	volatile boolean atStart = false;
	/**
	 * Set when open runs before the view has a size; the first real size then starts load().
	 */
	private boolean loadOnSize = false;
	private String title = "";
	private float progress = 0;
	/**
	 * Raw list of int[] ranges in the controller's offsets, replaced as a whole by setRemarks.
	 */
	private List remarks = new ArrayList();
	/**
	 * Ends of the selection in the order the finger made them; drawing and finishSelection order
	 * them with precedes.
	 */
	private CharBox selStart = null;
	private CharBox selEnd = null;
	/**
	 * True from a long press until the finger lifts; while it is true, moves extend the selection
	 * instead of reaching the gesture detector.
	 */
	private boolean selecting = false;
	private GestureDetector gestures;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint();

	public PageRenderer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		current = this;
		config = readConfig(ReadConfigProvider.getInstance().getReadConfig());
		// Registers with the theme loader so that a theme change redraws this view; with a null
		// activity, the saved theme is not loaded here.
		ThemeLoader.getInstance(null).setPageView(this);
		gestures = new GestureDetector(context, new PageGestureListener(this));
		gestures.setIsLongpressEnabled(true);
	}

	// the read settings with the font the user chose
	private static ReaderConfig readConfig(ReaderConfig config)
	{
		// Changes and returns the same object it was given.
		config.typeface = FontManager.getInstance().getTypeface();
		return config;
	}

	public static PageRenderer getCurrent()
	{
		return current;
	}

	public void setController(ReadController controller)
	{
		this.controller = controller;
		controller.setPageRenderer(this);
	}

	/******* opening *******/

	private void ensureTypesetter()
	{
		// Created and started once; the page size is set again on every open because a rerender
		// after resizing reuses the same typesetter.
		if(null == typesetter)
		{
			typesetter = new Typesetter(this);
			typesetter.begin();
		}
		typesetter.setPageSize(getWidth(), getHeight());
	}

	private void open(OpenJob job)
	{
		// Before the first layout the view has no size, so the open is put off, and onSizeChanged
		// later calls load(), which opens where the controller says.
		if(0 == getWidth() || 0 == getHeight())
		{
			loadOnSize = true;
			return;
		}
		ensureTypesetter();
		// Clears the state of the last run so an old edge or waiting turn cannot block or replay
		// turns in the new one.
		loaded = false;
		atEnd = false;
		atStart = false;
		pendingTurn = 0;
		// Stays busy until onFirstPage or onLoadFailed clears it.
		ReaderController.getInstance().setAnimating(true);
		// Settings are read again so the job, which copies them to the typesetting context, uses
		// the current ones.
		config = readConfig(ReadConfigProvider.getInstance().getReadConfig());
		typesetter.post(job);
	}

	// opens the book where the controller says
	public void load()
	{
		open(new OpenJob(this, 0, 0, null, 0));
	}

	public void openAtRatio(float ratio)
	{
		open(new OpenJob(this, 1, ratio, null, 0));
	}

	// lays the book out again with the current settings, at the page shown
	public void rerender()
	{
		if(null == page)
			load();
		else
			open(new OpenJob(this, 2, 0, page.pageInfo.entry, page.startOffset));
	}

	public void applyConfig(ReaderConfig newConfig)
	{
		readConfig(newConfig);
		// Only a new text size or typeface lays the book out again; any other change is adopted
		// and just redrawn. newConfig gets its typeface first, so a font chosen since the last
		// read also counts.
		if(newConfig.textSize != config.textSize || newConfig.typeface != config.typeface)
			rerender();
		else
		{
			config = newConfig;
			invalidate();
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	// the part of the book read at the page shown (0..1)
	public float getProgress()
	{
		return progress;
	}

	public int getPageIndex()
	{
		// 0 while nothing is shown.
		return null == page ? 0 : page.pageIndex;
	}

	// the text of the page shown, line by line
	public String getPageText()
	{
		StringBuilder text = new StringBuilder();
		if(null != page)
		{
			List<LineInfo> lines = page.getLines();
			for(int i = 0; i < lines.size(); i++)
				text.append(lines.get(i).toString()).append('\n');
		}
		return text.toString();
	}

	public Book getPage()
	{
		return page;
	}

	// note ranges to underline: int[]{chapter, start, end} as the controller saves places
	public void setRemarks(List ranges)
	{
		remarks = ranges;
		invalidate();
	}

	public void shutdown()
	{
		if(null != typesetter)
			typesetter.shutdown();
		typesetter = null;
		if(current == this)
			current = null;
	}

	// a chunk made ready to typeset (pictures are decoded here, on the typesetting thread)
	Paragraph paragraphOf(PageEntry entry)
	{
		Bitmap image = null;
		// Pictures are sized to the text area: a 1080 by 1920 view with 40-pixel margins asks for
		// 1000 by 1840. Text chunks carry no bitmap.
		if(entry.isImage())
			image = controller.imageOf(entry, (int) (getWidth() - config.marginLeft - config.marginRight),
					(int) (getHeight() - config.marginTop - config.marginBottom));
		return new Paragraph(entry, image);
	}

	/******* called by the Typesetter on its thread *******/

	public void onTypesetFinished()
	{
		// Hands over to onFirstPage on the UI thread.
		post(new ShowPageTask(this));
	}

	public void requestNextPage(PageInfo last)
	{
		// Runs on the typesetting thread. A null answer means there is no later chunk, and atEnd
		// is set before the post, so a turn on the UI thread already sees it.
		PageEntry entry = controller.nextEntry(last.entry);
		if(null == entry)
		{
			atEnd = true;
			post(new EdgeTask(this, 1));
		}
		else
			typesetter.append(last, paragraphOf(entry));
	}

	public void requestPreviousPage(PageInfo first)
	{
		// Mirrors requestNextPage toward the start, prepending before the first page's chunk.
		PageEntry entry = controller.previousEntry(first.entry);
		if(null == entry)
		{
			atStart = true;
			post(new EdgeTask(this, -1));
		}
		else
			typesetter.prepend(first, paragraphOf(entry));
	}

	public void onLayoutChanged()
	{
		post(new LayoutChangedTask(this));
	}

	/******* on the UI thread *******/

	// the start page of a typesetting run is ready
	void onFirstPage()
	{
		// The typesetter may have been shut down, or may hold no page, by the time this task runs;
		// then nothing changes.
		Book first = null == typesetter ? null : typesetter.getCachedPage();
		if(null == first)
			return;
		loaded = true;
		ReaderController.getInstance().setAnimating(false);
		showPage(first);
		// Asks for both neighbouring chunks at once, so the first turns need not wait.
		typesetter.requestForward();
		typesetter.requestBackward();
		// A seek asked for while loading is replayed now that a book is shown.
		if(controller.seekPending)
		{
			controller.seekPending = false;
			controller.seekTo(controller.seekPosition);
		}
	}

	void onLoadFailed()
	{
		ReaderController.getInstance().setAnimating(false);
		Toast.makeText(getContext(), R.string.readpage_open_failed, Toast.LENGTH_SHORT).show();
	}

	void onEdge(int direction)
	{
		// Only a turn waiting in this direction ends here; otherwise atEnd or atStart alone makes
		// the next turn report the edge.
		if(pendingTurn == direction)
		{
			pendingTurn = 0;
			ReaderController.getInstance().setAnimating(false);
			Toast.makeText(getContext(), direction > 0 ? R.string.readpage_last_page : R.string.readpage_first_page,
					Toast.LENGTH_SHORT).show();
		}
	}

	void onChunksAdded()
	{
		// Retries the waiting turn; if the new chunks still lack the page, turn sets pendingTurn
		// and asks again.
		if(0 != pendingTurn)
		{
			int direction = pendingTurn;
			pendingTurn = 0;
			ReaderController.getInstance().setAnimating(false);
			turn(direction);
		}
	}

	private void showPage(Book book)
	{
		// A new page drops any selection, whose boxes belong to the old layout.
		page = book;
		selStart = null;
		selEnd = null;
		selecting = false;
		PageEntry entry = book.pageInfo.entry;
		title = controller.getChapterTitle(entry, book.startOffset);
		progress = controller.progressOf(entry, book.startOffset);
		controller.onPageShown(entry, book.startOffset);
		// The accessibility description is the chapter title followed by the page text.
		setContentDescription(title + "\n" + getPageText());
		invalidate();
	}

	// turns direction pages (1 forward, -1 back)
	public void turn(int direction)
	{
		if(!loaded || null == page || null == typesetter)
			return;
		// The typesetting thread changes bookList, so the index lookup and the neighbour are read
		// under its lock.
		synchronized(typesetter)
		{
			int at = typesetter.bookList.indexOf(page);
			int to = at + direction;
			if(at >= 0 && to >= 0 && to < typesetter.bookList.size())
			{
				showPage(typesetter.bookList.get(to));
				// Keeps the window filled: with 10 pages, reaching index 7 or later asks for more
				// ahead, and reaching index 2 or earlier asks for more behind.
				if(to >= typesetter.bookList.size() - 3)
					typesetter.requestForward();
				if(to <= 2)
					typesetter.requestBackward();
				// Runs after showPage, so trim is given the page now shown.
				typesetter.trim(page, 2);
				return;
			}
		}
		// With the neighbour missing and the edge already known, there is nothing to wait for.
		if((direction > 0 && atEnd) || (direction < 0 && atStart))
		{
			Toast.makeText(getContext(), direction > 0 ? R.string.readpage_last_page : R.string.readpage_first_page,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Otherwise the turn waits: onChunksAdded completes it, or onEdge reports the end.
		pendingTurn = direction;
		ReaderController.getInstance().setAnimating(true);
		if(direction > 0)
			typesetter.requestForward();
		else
			typesetter.requestBackward();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes come before layout and are ignored. The first real size starts a deferred
		// load, and a later change of size while loaded lays the book out again at the same page.
		if(w <= 0 || h <= 0)
			return;
		if(loadOnSize)
		{
			loadOnSize = false;
			load();
		}
		else if(loaded && (w != oldw || h != oldh))
			rerender();
	}

	/******* touch *******/

	void onTap(float x, float y)
	{
		// A tap while a selection is shown only clears it.
		if(null != selStart)
		{
			selStart = null;
			selEnd = null;
			invalidate();
			return;
		}
		// Uses integer thirds of the width: at 1080 pixels, x below 360 turns back, x above 720
		// turns forward, and the middle opens the menu.
		if(x < getWidth() / 3)
			turn(-1);
		else if(x > getWidth() * 2 / 3)
			turn(1);
		else
			controller.onMenuTapped();
	}

	void onLongPress(float x, float y)
	{
		if(null == page || page.getLines().isEmpty())
			return;
		// findNeighbor with no starting box picks the box for the press, and both ends start
		// there, giving a one-character selection.
		CharBox box = page.getLayout().findNeighbor(null, x, y);
		if(null != box)
		{
			selStart = box;
			selEnd = box;
			selecting = true;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(selecting && null != page)
		{
			// Moves extend the selection from its current end; other actions, such as the down,
			// still reach the gesture detector.
			if(MotionEvent.ACTION_MOVE == event.getAction())
			{
				CharBox box = page.getLayout().findNeighbor(selEnd, event.getX(), event.getY());
				if(null != box)
				{
					selEnd = box;
					invalidate();
				}
				return true;
			}
			if(MotionEvent.ACTION_UP == event.getAction())
			{
				selecting = false;
				finishSelection();
				return true;
			}
		}
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private static int offsetOf(CharBox box)
	{
		// A box's chunk offset is the item start plus the line's start plus the box's index: 100 +
		// 40 + 3 = 143.
		return box.line.info.item.startOffset + box.line.info.start + box.index;
	}

	// the selection is handed on as the chunk offsets [start, end) and its text; it ends there (the note
	// dialog takes it over, a saved note shows underlined)
	private void finishSelection()
	{
		if(null == selStart || null == selEnd)
			return;
		// The ends are ordered first; end is exclusive, so a single box gives a range of length 1.
		CharBox first = selEnd.precedes(selStart) ? selEnd : selStart;
		CharBox last = first == selStart ? selEnd : selStart;
		int start = offsetOf(first);
		int end = offsetOf(last) + 1;
		PageEntry entry = page.pageInfo.entry;
		int base = page.pageInfo.item.startOffset;
		// Offsets are made relative to the page item's start: start 143 and end 150 with base 100
		// take characters 43 to 49.
		String text = page.pageInfo.item.getText().substring(start - base, end - base).replace('\n', '§');
		// The highlight is cleared before the controller takes the selection.
		selStart = null;
		selEnd = null;
		invalidate();
		controller.onTextSelected(entry, start, end, text);
	}

	/******* drawing *******/

	private CharBox boxAt(PageLayout layout, int offset, boolean fromEnd)
	{
		// The forward search returns the first box at or after offset; fromEnd returns the last
		// box before it, matching an exclusive end. Lines without boxes are skipped.
		CharBox found = null;
		for(int i = 0; i < layout.lines.length; i++)
		{
			LineLayout line = layout.lines[i];
			for(int j = 0; null != line.boxes && j < line.boxes.length; j++)
			{
				int o = offsetOf(line.boxes[j]);
				if(!fromEnd && o >= offset)
					return line.boxes[j];
				if(fromEnd && o < offset)
					found = line.boxes[j];
			}
		}
		return found;
	}

	private void drawRemarks(Canvas canvas, ThemeInfo theme)
	{
		PageEntry entry = page.pageInfo.entry;
		int chapter = controller.chapterOf(entry);
		// Page bounds in the controller's offsets, the same scale as the saved ranges.
		int pageStart = controller.offsetOf(entry, page.startOffset);
		int pageEnd = controller.offsetOf(entry, page.endOffset);
		markPaint.setColor(theme.accentColor);
		PageLayout layout = null;
		for(int i = 0; i < remarks.size(); i++)
		{
			int[] range = (int[]) remarks.get(i);
			// Skips ranges of other chapters and ranges lying wholly before or after the page.
			if(range[0] != chapter || range[2] <= pageStart || range[1] >= pageEnd)
				continue;
			// The layout is fetched once, and only if some note touches the page.
			if(null == layout)
				layout = page.getLayout();
			// Clips the range to the page and maps it back to chunk offsets: with pageStart 500,
			// page.startOffset 20, the page ending past 530 and a range from 480 to 530, the
			// underline runs from offset 20 up to just before 50.
			CharBox first = boxAt(layout, Math.max(range[1], pageStart) - pageStart + page.startOffset, false);
			CharBox last = boxAt(layout, Math.min(range[2], pageEnd) - pageStart + page.startOffset, true);
			// Nothing is drawn when the clipped range holds no box.
			if(null != first && null != last && !last.precedes(first))
				layout.drawBetween(canvas, RenderMode.remarking, first, last, markPaint);
		}
	}

	private void drawLine(Canvas canvas, LineInfo line, float baseline)
	{
		// Each character is drawn on its own, at an x advanced by the widths measured at layout
		// and indexed from the item start, so the drawn text keeps the laid-out spacing.
		String text = line.item.getText();
		float[] widths = line.item.charWidths;
		float x = line.x;
		for(int w = 0; w < line.words.size(); w++)
		{
			Word word = line.words.get(w);
			for(int o = word.start; o < word.end; o++)
			{
				int i = o - line.item.startOffset;
				canvas.drawText(text, i, i + 1, x, baseline, textPaint);
				x += widths[i];
			}
			// The line's word spacing is added after every word.
			x += line.wordSpacing;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The theme is fetched on every draw, so a theme change shows on the next redraw.
		ThemeInfo theme = ThemeLoader.getInstance(null).getTheme();
		canvas.drawColor(theme.backgroundColor);
		infoPaint.setColor(theme.secondaryTextColor);
		// The title and percentage use 60% of the text size in the secondary colour.
		infoPaint.setTextSize(config.textSize * 0.6f);
		if(null == page)
		{
			canvas.drawText(getResources().getString(R.string.readpage_loading), config.marginLeft, getHeight() / 2, infoPaint);
			return;
		}
		canvas.drawText(null == title ? "" : title, config.marginLeft, config.marginTop * 0.6f, infoPaint);
		// One decimal place: progress 0.4567 shows as 45.7%.
		String percent = String.format("%.1f%%", progress * 100);
		canvas.drawText(percent, getWidth() - config.marginRight - infoPaint.measureText(percent),
				getHeight() - config.marginBottom * 0.35f, infoPaint);

		Bitmap image = page.pageInfo.item.image;
		if(null != image)
		{
			float areaW = getWidth() - config.marginLeft - config.marginRight;
			float areaH = getHeight() - config.marginTop - config.marginBottom;
			// Fits the picture to the text area, keeping its aspect, and centres it: a 500 by 500
			// image in a 1000 by 1840 area scales by 2 to 1000 by 1000 and starts 420 below the
			// top margin.
			float scale = Math.min(areaW / image.getWidth(), areaH / image.getHeight());
			float w = image.getWidth() * scale;
			float h = image.getHeight() * scale;
			float left = config.marginLeft + (areaW - w) / 2;
			float top = config.marginTop + (areaH - h) / 2;
			canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new RectF(left, top, left + w, top + h), null);
			// Picture pages draw no text, notes or selection.
			return;
		}

		textPaint.setColor(theme.textColor);
		textPaint.setTypeface(config.typeface);
		List<LineInfo> lines = page.getLines();
		for(int i = 0; i < lines.size(); i++)
		{
			LineInfo line = lines.get(i);
			textPaint.setTextSize(line.textSize);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// The ascent is negative, so subtracting it puts the baseline below the line's mapped
			// y by that size's ascent.
			drawLine(canvas, line, page.mapY(line.y) - fm.ascent);
		}
		if(!remarks.isEmpty() && !lines.isEmpty())
			drawRemarks(canvas, theme);
		if(null != selStart && null != selEnd)
		{
			CharBox first = selEnd.precedes(selStart) ? selEnd : selStart;
			CharBox last = first == selStart ? selEnd : selStart;
			// The selection is drawn last, in the accent colour with its alpha set to 0x55.
			markPaint.setColor((theme.accentColor & 0x00ffffff) | 0x55000000);
			page.getLayout().drawBetween(canvas, RenderMode.selecting, first, last, markPaint);
		}
	}
}
