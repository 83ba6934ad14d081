package com.jb.reader.layout;

import android.graphics.Paint;
import android.os.HandlerThread;
import android.util.Size;

import com.jb.reader.TypesetContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays chunks of a book (Paragraphs) out into lines and pages for the page size and the read
 * settings, on its own thread (TypesetHandler runs the jobs). Lines break where CJK rules allow:
 * closing punctuation never starts a line (it hangs at the end of the one before), opening
 * punctuation never ends one, Latin words and numbers stay whole, spaces hang at the line end.
 * Lines that were broken are justified.
 */
public class Typesetter extends HandlerThread
{
	// 0 new, 1 waiting, 2 typesetting, 3 pages ready
	volatile int state = 0;
	TypesetHandler handler = null;
	public final BookList bookList = new BookList();
	LineItem startItem = null;
	int startOffset = 0;
	Book cachedPage = null;
	// the typeset chunks (PageInfo) in reading order
	final List pages = new ArrayList();
	volatile boolean forwardRequested = false;
	volatile boolean backwardRequested = false;
	TypesetView view;

	private int pageWidth = 480;
	private int pageHeight = 800;
	// chunks handed in by the view: {PageInfo it continues, Paragraph}
	private final List appendQueue = new ArrayList();
	private final List prependQueue = new ArrayList();

	public Typesetter(TypesetView view)
	{
		super("typesetter");
		this.view = view;
	}

	// starts the thread; jobs can be sent from now on
	public void begin()
	{
		start();
		handler = new TypesetHandler(this, getLooper());
		state = 1;
	}

	public synchronized void setPageSize(int width, int height)
	{
		pageWidth = width;
		pageHeight = height;
	}

	// typeset the chunk and show the page holding offset (a character offset in its text)
	public void typesetFrom(Paragraph item, int offset)
	{
		handler.obtainMessage(1, offset, 0, item).sendToTarget();
	}

	public void requestForward()
	{
		handler.sendEmptyMessage(4);
	}

	public void requestBackward()
	{
		handler.sendEmptyMessage(5);
	}

	public void post(Runnable job)
	{
		handler.post(job);
	}

	// the view answers requestNextPage(after): the chunk that follows it, typeset next
	public synchronized void append(PageInfo after, Paragraph item)
	{
		appendQueue.add(new Object[] {after, item});
		handler.sendEmptyMessage(7);
	}

	public synchronized void prepend(PageInfo before, Paragraph item)
	{
		prependQueue.add(new Object[] {before, item});
		handler.sendEmptyMessage(7);
	}

	// the thread stops after the jobs already sent
	public void shutdown()
	{
		handler.sendEmptyMessage(8);
	}

	public synchronized Book getCachedPage()
	{
		return cachedPage;
	}

	// drops the chunks more than keep chunks before or after the one holding page
	public synchronized void trim(Book page, int keep)
	{
		int at = pages.indexOf(page.pageInfo);
		if(at < 0)
			return;
		while(at > keep)
		{
			PageInfo info = (PageInfo) pages.remove(0);
			bookList.removeAll(info.books);
			backwardRequested = false;
			at--;
		}
		while(pages.size() - 1 - at > keep)
		{
			PageInfo info = (PageInfo) pages.remove(pages.size() - 1);
			bookList.removeAll(info.books);
			forwardRequested = false;
		}
	}

	// lays out the start item for a new run (after what 1), else the chunks handed in since
	synchronized void typeset()
	{
		if(null == cachedPage)
		{
			pages.clear();
			appendQueue.clear();
			prependQueue.clear();
			forwardRequested = false;
			backwardRequested = false;
			if(null == startItem)
				return;
			PageInfo info = layout((Paragraph) startItem, startOffset);
			pages.add(info);
			bookList.addAll(0, info.books);
			cachedPage = info.pageAt(startOffset);
			return;
		}
		rapidTypeset();
	}

	// lays out the chunks handed in, each only if the chunk it continues is still the first or last
	synchronized void rapidTypeset()
	{
		while(!prependQueue.isEmpty())
		{
			Object[] job = (Object[]) prependQueue.remove(0);
			if(!pages.isEmpty() && pages.get(0) == job[0])
			{
				PageInfo info = layout((Paragraph) job[1], -1);
				pages.add(0, info);
				bookList.addAll(0, info.books);
			}
			backwardRequested = false;
		}
		while(!appendQueue.isEmpty())
		{
			Object[] job = (Object[]) appendQueue.remove(0);
			if(!pages.isEmpty() && pages.get(pages.size() - 1) == job[0])
			{
				PageInfo info = layout((Paragraph) job[1], -1);
				pages.add(info);
				bookList.addAll(bookList.size(), info.books);
			}
			forwardRequested = false;
		}
	}

	private static boolean isWordChar(char c)
	{
		return 0 != CharClasses.charType(c);
	}

	// where the screen line starting at s ends (exclusive)
	static int breakLine(String text, float[] widths, int s, float avail)
	{
		int n = text.length();
		float w = 0;
		int i = s;
		while(i < n && w + widths[i] <= avail)
		{
			w += widths[i];
			i++;
		}
		if(i >= n)
			return n;
		if(i == s)
			i = s + 1;
		int b = i;
		if(b < n && CharClasses.isSpace(text.charAt(b)))
		{
			while(b < n && CharClasses.isSpace(text.charAt(b)))
				b++;
			return b;
		}
		// closing punctuation hangs at the end of this line (at most two marks, as in "。”")
		int hung = 0;
		while(b < n && hung < 2 && CharClasses.isClosePunctuation(text.charAt(b)))
		{
			b++;
			hung++;
		}
		if(hung > 0)
		{
			while(b < n && CharClasses.isSpace(text.charAt(b)))
				b++;
			return b;
		}
		// a Latin word or number moves whole to the next line, unless it fills the line alone
		if(b < n && isWordChar(text.charAt(b - 1)) && isWordChar(text.charAt(b)))
		{
			int k = b;
			while(k > s && isWordChar(text.charAt(k - 1)))
				k--;
			if(k > s)
				b = k;
		}
		// opening punctuation goes down with what it opens
		while(b - 1 > s && CharClasses.isStartPunctuation(text.charAt(b - 1)))
			b--;
		// nor may the next line start with closing punctuation after the moves above
		while(b - 1 > s && CharClasses.isClosePunctuation(text.charAt(b)))
			b--;
		return b;
	}

	// fills info.words (chunk offsets) and justifies the line when it was broken
	private static void placeWords(LineInfo info, float avail, boolean broken)
	{
		String text = info.item.getText();
		float[] widths = info.item.charWidths;
		int base = info.item.startOffset;
		int last = info.end;
		while(last > info.start && CharClasses.isSpace(text.charAt(last - 1)))
			last--;
		float width = 0;
		for(int i = info.start; i < last; i++)
			width += widths[i];
		Word word = null;
		for(int i = info.start; i < info.end; i++)
		{
			char c = text.charAt(i);
			boolean joins = null != word && (i >= last
					|| CharClasses.isSpace(c)
					|| CharClasses.isClosePunctuation(c)
					|| CharClasses.isStartPunctuation(text.charAt(i - 1))
					|| (isWordChar(c) && isWordChar(text.charAt(i - 1))));
			if(!joins)
			{
				word = new Word();
				word.start = base + i;
				info.words.add(word);
			}
			word.end = base + i + 1;
		}
		info.width = width;
		if(broken && info.words.size() > 1)
			info.wordSpacing = (avail - width) / (info.words.size() - 1);
	}

	// lays one chunk out into lines and pages; a page starts at the line holding pageStart (-1: none)
	PageInfo layout(Paragraph item, int pageStart)
	{
		TypesetContext context = TypesetContext.getInstance();
		ReaderConfig config = context.config;
		Paint paint = context.paint;
		PageInfo info = new PageInfo(new Size(pageWidth, pageHeight), item, config.marginTop);
		float avail = pageWidth - config.marginLeft - config.marginRight;
		float contentHeight = pageHeight - config.marginTop - config.marginBottom;
		float lineHeight = config.textSize + config.lineSpacing;
		float y = 0;
		List<LineItem> items = item.getItems();
		for(int k = 0; k < items.size(); k++)
		{
			LineItem line = items.get(k);
			String text = line.getText();
			line.getLines().clear();
			line.charWidths = new float[text.length()];
			paint.getTextWidths(text, line.charWidths);
			if(0 == text.trim().length())
			{
				// a blank source line gives half a line of space and no screen line
				y += lineHeight / 2;
				continue;
			}
			int s = 0;
			while(s < text.length())
			{
				int e = breakLine(text, line.charWidths, s, avail);
				LineInfo li = new LineInfo(line, s, e);
				li.x = config.marginLeft;
				li.y = y;
				li.textSize = config.textSize;
				li.charSize = config.textSize;
				li.lineSpacing = config.lineSpacing;
				placeWords(li, avail, e < text.length());
				line.getLines().add(li);
				info.lines.add(li);
				y += lineHeight;
				s = e;
			}
			y += config.paragraphSpacing;
		}
		paginate(info, contentHeight, pageStart);
		return info;
	}

	private static int offsetOf(LineInfo line)
	{
		return line.item.startOffset + line.start;
	}

	private static void paginate(PageInfo info, float contentHeight, int pageStart)
	{
		int textLength = info.item.getText().length();
		List<LineInfo> lines = info.lines;
		int forced = -1;
		for(int i = 1; pageStart > 0 && i < lines.size() && offsetOf(lines.get(i)) <= pageStart; i++)
			forced = i;
		int first = 0;
		while(first < lines.size())
		{
			float top = lines.get(first).y;
			int last = first;
			while(last + 1 < lines.size() && last + 1 != forced && lines.get(last + 1).y + lines.get(last + 1).textSize - top <= contentHeight)
				last++;
			int start = 0 == first ? 0 : offsetOf(lines.get(first));
			int end = last + 1 < lines.size() ? offsetOf(lines.get(last + 1)) : textLength;
			info.books.add(new Book(info, info.books.size(), top, new ArrayList<LineInfo>(lines.subList(first, last + 1)), start, end));
			first = last + 1;
		}
		if(info.books.isEmpty())
			info.books.add(new Book(info, 0, 0, new ArrayList<LineInfo>(), 0, Math.max(textLength, 1)));
	}
}
