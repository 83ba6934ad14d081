package com.jb.reader.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jb.epub.TestBooks;
import com.jb.reader.TypesetContext;
import com.jb.reader.epub.model.PageEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Line breaking by the CJK rules, and pages that hold every character of a chunk once.
 */
@RunWith(RobolectricTestRunner.class)
public class TypesetterTest
{
	private static int breakAt(String text, int columns)
	{
		float[] widths = new float[text.length()];
		Arrays.fill(widths, 1f);
		return Typesetter.breakLine(text, widths, 0, columns);
	}

	@Test
	public void linesBreakByTheCjkRules()
	{
		// closing punctuation hangs at the line end instead of starting the next line
		assertEquals(6, breakAt("一二三四五。六七", 5));
		assertEquals(7, breakAt("一二三四五。”六七", 5));
		// opening punctuation goes down with what it opens
		assertEquals(4, breakAt("一二三四“五六”", 5));
		// a Latin word or a number stays whole; spaces hang at the end
		assertEquals(3, breakAt("一二三Android", 6));
		assertEquals(3, breakAt("一二三2024年", 5));
		assertEquals(6, breakAt("一二三四五 六", 5));
		assertEquals(5, breakAt("一二三四五六七", 5));
		// a word longer than the line is cut
		assertEquals(4, breakAt("abcdefgh", 4));
		// so is a last letter wider than the line, alone on its line
		assertEquals(2, Typesetter.breakLine("一a", new float[] {1, 9}, 1, 4));
	}

	@Test
	public void pagesHoldEveryCharacterOnceAndLinesFit()
	{
		String text = TestBooks.txtText().substring(0, 3000);
		TypesetContext.getInstance().config = new ReaderConfig();
		TypesetContext.getInstance().begin();
		Typesetter typesetter = new Typesetter(null);
		typesetter.setPageSize(480, 800);
		PageInfo info = typesetter.layout(new Paragraph(new PageEntry(1, 0, 0, 1, text), null), -1);
		ReaderConfig config = TypesetContext.getInstance().config;
		float avail = 480 - config.marginLeft - config.marginRight;

		assertTrue(info.books.size() > 2);
		StringBuilder lines = new StringBuilder();
		int expect = 0;
		for(int p = 0; p < info.books.size(); p++)
		{
			Book page = info.books.get(p);
			assertEquals(expect, page.startOffset);
			expect = page.endOffset;
			List<LineInfo> pageLines = page.getLines();
			assertFalse(pageLines.isEmpty());
			LineInfo bottom = pageLines.get(pageLines.size() - 1);
			assertTrue(page.mapY(bottom.y) + bottom.textSize <= 800 - config.marginBottom + 0.01f);
			for(int i = 0; i < pageLines.size(); i++)
			{
				LineInfo line = pageLines.get(i);
				String s = line.toString();
				lines.append(s);
				if(line.end == line.item.getText().length())
					lines.append('\n');
				// no line starts with closing punctuation or ends with opening punctuation
				assertFalse(s, CharClasses.isClosePunctuation(s.charAt(0)));
				assertFalse(s, CharClasses.isStartPunctuation(s.charAt(s.length() - 1)));
				// the boxes of the line end where the justified line does (hanging marks aside)
				LineLayout layout = page.getLayout().lines[i];
				assertEquals(line.end - line.start, layout.boxes.length);
				assertTrue(layout.boxes[layout.boxes.length - 1].bounds.right <= line.x + avail + 2 * config.textSize);
			}
		}
		assertEquals(text.length(), expect);
		assertEquals(text.replace("\n", ""), lines.toString().replace("\n", ""));
		// opened at a place, the page holding it starts with the line the place is in
		int at = text.indexOf("第1章第20段");
		Book holder = typesetter.layout(new Paragraph(new PageEntry(1, 0, 0, 1, text), null), at).pageAt(at);
		assertEquals(text.lastIndexOf('\n', at) + 1, holder.startOffset);
	}
}
