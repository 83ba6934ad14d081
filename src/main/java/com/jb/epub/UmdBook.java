/*
 * parse reads the whole file at load into one string holding the decompressed text of all text
 * blocks, plus chapter start indexes into it and chapter titles. Every other method works only on
 * that string and chapterStarts. A chapter runs from its start to the next chapter's start or the
 * text end, and is cut into ENTRY_SIZE-character entries addressed by (chapter, index). Nothing is
 * kept between opens: save and reset do nothing, and restore reports false.
 */
package com.jb.epub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jb.reader.epub.model.ChapterTitles;
import com.jb.reader.epub.model.PageEntry;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A UMD book. The file is a list of chunks: '#' id(2) flag(1) length(1) data, each followed where
 * needed by a '$' random(4) length(4) data block. The text (UTF-16LE, paragraphs ended by U+2029)
 * comes in zlib-compressed '$' blocks of up to 32 KB. Chunk 0x01 gives the content type (1 text,
 * 2 pictures), 0x02 the title, 0x83 the chapter offsets (bytes), 0x84 the chapter titles and
 * 0x82 the cover image. Chapters are paged like epub chapters: entries of up to 16384 characters.
 */
public class UmdBook extends Book
{
	private static final int MAGIC = 0xde9a9b89;
	/**
	 * Characters per entry; this is the unit of paging and of textOffset.
	 */
	private static final int ENTRY_SIZE = 16384;

	public int contentType = 0;
	private String title = null;
	private String text = null;
	/**
	 * One character index per chapter offset read; a successful parse leaves at least one.
	 */
	private int[] chapterStarts = new int[0];
	private List titles = new ArrayList();
	private byte[] cover = null;

	public UmdBook(int bookId, String path)
	{
		super(bookId, 3, path);
	}

	/**
	 * Little-endian, so bytes 01 02 00 00 give 513. The b3 << 24 term can make the result
	 * negative, which is how a MAGIC that is negative as an int still matches.
	 */
	private static int readIntLE(DataInputStream in) throws IOException
	{
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		int b2 = in.readUnsignedByte();
		int b3 = in.readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	private static int readShortLE(DataInputStream in) throws IOException
	{
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		return b0 | (b1 << 8);
	}

	private static String utf16(byte[] data, int start, int length)
	{
		try
		{
			return new String(data, start, length, "UTF-16LE");
		}
		catch(IOException e)
		{
			return "";
		}
	}

	/**
	 * Same little-endian order, read from an array; the caller keeps pos + 3 inside it.
	 */
	private static int intAt(byte[] data, int pos)
	{
		return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8) | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 24);
	}

	/**
	 * The output buffer starts at 32 KB and grows as needed. The loop stops when the stream ends,
	 * or when nothing came out and more input or a dictionary is needed, so truncated data cannot
	 * loop forever.
	 */
	private static byte[] inflate(byte[] data) throws DataFormatException
	{
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(32768);
		byte[] buf = new byte[8192];
		while(!inflater.finished())
		{
			int n = inflater.inflate(buf);
			if(0 == n && (inflater.needsInput() || inflater.needsDictionary()))
				break;
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	// reads the whole file; false when it is no UMD file
	private boolean parse()
	{
		InputStream file = null;
		try
		{
			file = new FileInputStream(path);
			DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(file));
			// A file that does not start with MAGIC is rejected before any field is set.
			if(readIntLE(in) != MAGIC)
				return false;

			ByteArrayOutputStream content = new ByteArrayOutputStream();
			int lastId = 0;
			int[] offsets = null;
			List names = new ArrayList();
			while(true)
			{
				int mark;
				try
				{
					// Reaching end of file between chunks ends the list normally.
					mark = in.readUnsignedByte();
				}
				catch(EOFException e)
				{
					break;
				}
				if('#' == mark)
				{
					// The one-byte length counts the 5 header bytes ('#', 2-byte id, flag,
					// length), so length 12 leaves 7 data bytes and a length under 5 leaves none.
					// The flag byte is skipped.
					int id = readShortLE(in);
					in.readUnsignedByte();
					int length = in.readUnsignedByte();
					byte[] data = new byte[Math.max(0, length - 5)];
					in.readFully(data);
					lastId = id;
					// contentType takes the first data byte, signed; only the value 1 lets blocks
					// into the text.
					if(0x01 == id && data.length > 0)
						contentType = data[0];
					else if(0x02 == id)
						title = utf16(data, 0, data.length);
					else if(0x0c == id)
						break;
				}
				else if('$' == mark)
				{
					// The random value is skipped. The length counts the 9 header bytes ('$', 4
					// random, 4 length), so 9 + n means n data bytes.
					readIntLE(in);
					int length = readIntLE(in);
					byte[] data = new byte[Math.max(0, length - 9)];
					in.readFully(data);
					if(0x83 == lastId)
					{
						// Four bytes per offset, with 1 to 3 trailing bytes dropped: 10 bytes give
						// 2 offsets.
						offsets = new int[data.length / 4];
						for(int i = 0; i < offsets.length; i++)
							offsets[i] = intAt(data, i * 4);
					}
					else if(0x84 == lastId)
					{
						for(int pos = 0; pos < data.length;)
						{
							// Each title is a length byte followed by that many UTF-16LE bytes; a
							// length that runs past the block end is cut to what is left.
							int len = data[pos] & 0xff;
							names.add(utf16(data, pos + 1, Math.min(len, data.length - pos - 1)));
							pos += 1 + len;
						}
					}
					else if(0x82 == lastId)
					{
						cover = data;
					}
					else if(1 == contentType && (0x81 != lastId && 0x87 != lastId && 0x86 != lastId))
					{
						content.write(inflate(data));
					}
					// a '$' block belongs to the '#' chunk before it only
					lastId = -1;
				}
				else
				{
					// Any byte other than '#' or '$' where a chunk should start makes the file
					// unreadable.
					return false;
				}
			}

			byte[] bytes = content.toByteArray();
			// Each paragraph end is replaced by one newline character, so the text length and
			// character positions stay the same.
			text = utf16(bytes, 0, bytes.length).replace('\u2029', '\n');
			// With no offsets chunk, the whole text is a single chapter starting at 0.
			if(null == offsets || 0 == offsets.length)
				offsets = new int[] {0};
			chapterStarts = new int[offsets.length];
			for(int i = 0; i < offsets.length; i++)
				chapterStarts[i] = Math.max(0, Math.min(text.length(), offsets[i] / 2));
			titles = names;
			// Missing titles are numbered from the first missing one, so 3 chapters with 1 title
			// get "2" and "3".
			while(titles.size() < chapterStarts.length)
				titles.add("" + (titles.size() + 1));
			return true;
		}
		catch(IOException e)
		{
			// Read or inflate errors are logged, and load reports false.
			e.printStackTrace();
		}
		catch(DataFormatException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(null != file)
					file.close();
			}
			catch(IOException e)
			{
			}
		}
		return false;
	}

	private int chapterStart(int chapter)
	{
		return chapterStarts[chapter];
	}

	private int chapterEnd(int chapter)
	{
		// The last chapter ends at the text end.
		return chapter + 1 < chapterStarts.length ? chapterStarts[chapter + 1] : text.length();
	}

	private int entryCount(int chapter)
	{
		// Ceiling division with at least one entry: 40000 characters give (40000 + 16383) / 16384
		// = 3 entries, and an empty chapter gives 1 empty entry.
		int length = chapterEnd(chapter) - chapterStart(chapter);
		return Math.max(1, (length + ENTRY_SIZE - 1) / ENTRY_SIZE);
	}

	private PageEntry entry(int chapter, int index)
	{
		// Null before a successful load and for any (chapter, index) out of range; nextPage and
		// previousPage rely on this null to cross chapters.
		if(null == text || chapter < 0 || chapter >= chapterStarts.length || index < 0 || index >= entryCount(chapter))
			return null;
		int start = chapterStart(chapter) + index * ENTRY_SIZE;
		int end = Math.min(chapterEnd(chapter), start + ENTRY_SIZE);
		PageEntry page = new PageEntry(bookId, chapter, index, 1, text.substring(start, end));
		// textOffset is relative to the chapter start, matching the offsets that pageAt and
		// progressOf take.
		page.textOffset = index * ENTRY_SIZE;
		return page;
	}

	@Override
	public boolean load()
	{
		return parse();
	}

	// nothing is kept besides the file: it is read again on each open
	@Override
	public void save()
	{
	}

	@Override
	public void reset()
	{
	}

	@Override
	public boolean restore()
	{
		return false;
	}

	@Override
	public ChapterTitles buildToc()
	{
		ChapterTitles toc = new ChapterTitles();
		toc.titles.addAll(titles);
		return toc;
	}

	@Override
	public String textAt(int chapter, int offset)
	{
		// Outside the known titles it gives the book title, which is null when the file had no
		// 0x02 chunk.
		if(chapter < 0 || chapter >= titles.size())
			return title;
		return (String) titles.get(chapter);
	}

	@Override
	public PageEntry pageAt(int chapter, int offset)
	{
		if(offset < 0)
			offset = 0;
		// A negative offset opens the chapter start. Offset 20000 picks index 1 (textOffset 16384)
		// with innerOffset 3616.
		PageEntry page = entry(chapter, offset / ENTRY_SIZE);
		// An offset beyond the chapter opens its last entry, with innerOffset capped at that
		// entry's length.
		if(null == page && null != text && chapter >= 0 && chapter < chapterStarts.length)
			page = entry(chapter, entryCount(chapter) - 1);
		if(null != page)
			page.innerOffset = Math.min(offset - page.textOffset, ((String) page.content).length());
		return page;
	}

	@Override
	public PageEntry pageAtOffset(int chapter, int index)
	{
		return entry(chapter, index);
	}

	@Override
	public PageEntry pageAtRatio(float ratio)
	{
		if(null == text)
			return null;
		// The ratio is scaled to a character index and clamped to [0, length - 1]; empty text
		// clamps to 0.
		int offset = (int) (text.length() * ratio);
		if(offset >= text.length())
			offset = text.length() - 1;
		if(offset < 0)
			offset = 0;
		int chapter = 0;
		// A linear scan finds the last chapter starting at or before the offset: starts {0, 5000,
		// 12000} with offset 10000 give chapter 1 and pageAt(1, 5000).
		while(chapter + 1 < chapterStarts.length && chapterStarts[chapter + 1] <= offset)
			chapter++;
		return pageAt(chapter, offset - chapterStart(chapter));
	}

	@Override
	public float progressOf(int chapter, int offset)
	{
		if(null == text || 0 == text.length() || chapter < 0 || chapter >= chapterStarts.length)
			return 0.0f;
		// The offset is chapter-relative: chapter start 5000, offset 1000 and 20000 characters
		// give 0.3.
		return 1.0f * (chapterStart(chapter) + offset) / text.length();
	}

	@Override
	public PageEntry nextPage(PageEntry page)
	{
		if(null == page)
			return null;
		PageEntry next = entry(page.getChapter(), page.getIndex() + 1);
		// After a chapter's last entry comes the next chapter's first; after the last chapter this
		// is null.
		return null != next ? next : entry(page.getChapter() + 1, 0);
	}

	@Override
	public PageEntry previousPage(PageEntry page)
	{
		if(null == page)
			return null;
		if(page.getIndex() > 0)
			return entry(page.getChapter(), page.getIndex() - 1);
		int chapter = page.getChapter() - 1;
		// Going back from a chapter's first entry gives the previous chapter's last entry; before
		// chapter 0 there is none.
		return chapter < 0 ? null : entry(chapter, entryCount(chapter) - 1);
	}

	@Override
	public boolean isFirstPage(PageEntry page)
	{
		return null != page && 0 == page.getChapter() && 0 == page.getIndex();
	}

	@Override
	public boolean isPageAtEnd(PageEntry page)
	{
		// True for the last entry of its chapter; isAtEnd also requires the last chapter.
		return null != page && page.getIndex() == entryCount(page.getChapter()) - 1;
	}

	@Override
	public boolean isAtEnd(PageEntry page)
	{
		return isPageAtEnd(page) && page.getChapter() == chapterStarts.length - 1;
	}

	@Override
	public void close()
	{
	}

	@Override
	public Bitmap coverBitmap()
	{
		if(null == cover)
			return null;
		// The cover is decoded again on each call. A null result from bad bytes is returned and
		// not cached.
		Bitmap bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
		BitmapCache.getInstance().put(bookId, bitmap);
		return bitmap;
	}

	@Override
	public Bitmap renderPage(Object page, int width, int height, int density, int secondPage)
	{
		// Picture pages are not drawn here; the result is always null.
		return null;
	}
}
