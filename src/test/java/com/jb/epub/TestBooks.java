/*
 * Builds the sample books the reader tests open. These are a plain text of three titled chapters
 * in any charset, a minimal EPUB zip, and a UMD. The EPUB holds a container, package, NCX, two
 * XHTML chapters and a PNG. The UMD is assembled byte by byte from tagged chunks and
 * length-prefixed blocks around a deflated UTF-16LE body. Everything comes from the title arrays
 * and fixed paragraph templates, so tests rebuild expected text with the same methods.
 */
package com.jb.epub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The books the reader tests open, made on the spot: a TXT of three chapters, an EPUB of two
 * chapters with a picture, a UMD of two chapters.
 */
public class TestBooks
{
	/**
	 * Written as chapter headings and also compared against the scanned table of contents, so a
	 * change here moves both sides.
	 */
	public static final String[] TXT_TITLES = {"第一章 开始", "第二章 中途", "第三章 结束"};

	// about 6000 characters a chapter, so a chapter spans several 4096-character windows
	public static String txtText()
	{
		// Each chapter is its title line and then 60 numbered paragraph lines mixing CJK
		// punctuation, Latin letters and digits. BookEngineTest searches for "第3章第20段" and
		// TypesetterTest for "第1章第20段", so that numbering format must stay.
		StringBuilder text = new StringBuilder();
		for(int c = 0; c < TXT_TITLES.length; c++)
		{
			text.append(TXT_TITLES[c]).append('\n');
			for(int p = 0; p < 60; p++)
				text.append("　　第").append(c + 1).append("章第").append(p + 1)
						.append("段：他说，“今天的天气很好。”我们走进了Android的世界，看到了2024年的新书《阅读》。\n");
		}
		return text.toString();
	}

	public static File writeTxt(File dir, String name, String charset) throws Exception
	{
		File file = new File(dir, name);
		OutputStream out = new FileOutputStream(file);
		// The charset name goes straight to getBytes; no byte-order mark is written for UTF-8.
		out.write(txtText().getBytes(charset));
		out.close();
		return file;
	}

	public static byte[] png(int w, int h) throws Exception
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Neighbouring pixels alternate between two colours by the parity of x + y, so the image
		// is not a single flat colour.
		for(int y = 0; y < h; y++)
			for(int x = 0; x < w; x++)
				image.setRGB(x, y, (x + y) % 2 == 0 ? 0x3366cc : 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception
	{
		// One entry per call, compressed with ZipOutputStream's default method.
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	private static String chapter(String title, String body, boolean picture)
	{
		// XHTML with the title in head and h1, then 12 paragraphs of body text numbered 1 to 12,
		// each ending in "。". When picture is set, an img points to images/pic.png, which resolves
		// to OEBPS/images/pic.png.
		StringBuilder html = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + title + "</title></head><body>"
				+ "<h1>" + title + "</h1>");
		for(int i = 0; i < 12; i++)
			html.append("<p>").append(body).append(i + 1).append("。</p>");
		if(picture)
			html.append("<p><img src=\"images/pic.png\"/></p>");
		return html.append("</body></html>").toString();
	}

	public static File writeEpub(File dir, String name) throws Exception
	{
		File file = new File(dir, name);
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		// mimetype is the first entry in the archive.
		put(zip, "mimetype", "application/epub+zip".getBytes("UTF-8"));
		put(zip, "META-INF/container.xml", ("<?xml version=\"1.0\"?><container version=\"1.0\" "
				+ "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
				+ "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
				+ "</rootfiles></container>").getBytes("UTF-8"));
		// The spine order c1, c2 gives the chapter order, and its toc attribute names the ncx
		// manifest item.
		put(zip, "OEBPS/content.opf", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><package version=\"2.0\" "
				+ "xmlns=\"http://www.idpf.org/2007/opf\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<metadata><dc:title>测试之书</dc:title><dc:creator>作者</dc:creator></metadata><manifest>"
				+ "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
				+ "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
				+ "<item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
				+ "<item id=\"pic\" href=\"images/pic.png\" media-type=\"image/png\"/>"
				+ "</manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>")
				.getBytes("UTF-8"));
		// The nav labels are the two titles BookEngineTest expects from buildToc.
		put(zip, "OEBPS/toc.ncx", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
				+ "version=\"2005-1\"><head/><docTitle><text>测试之书</text></docTitle><navMap>"
				+ "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章 春</text></navLabel><content src=\"c1.xhtml\"/></navPoint>"
				+ "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>第二章 夏</text></navLabel><content src=\"c2.xhtml\"/></navPoint>"
				+ "</navMap></ncx>").getBytes("UTF-8"));
		put(zip, "OEBPS/c1.xhtml", chapter("第一章 春", "春天来了，花开了，鸟儿在枝头唱歌，这是第一章的第", true).getBytes("UTF-8"));
		put(zip, "OEBPS/c2.xhtml", chapter("第二章 夏", "夏天到了，荷花开满了池塘，这是第二章的第", false).getBytes("UTF-8"));
		put(zip, "OEBPS/images/pic.png", png(40, 30));
		zip.close();
		return file;
	}

	private static void chunk(ByteArrayOutputStream out, int id, byte[] data)
	{
		// Layout: '#', the id as two little-endian bytes, a zero, one length byte, then the data.
		// The length counts these 5 header bytes plus the data. write(int) keeps only the low 8
		// bits, so data must stay within 250 bytes.
		out.write('#');
		out.write(id & 0xff);
		out.write(id >> 8);
		out.write(0);
		out.write(data.length + 5);
		out.write(data, 0, data.length);
	}

	private static byte[] intLE(int v)
	{
		return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}

	/**
	 * Layout: '$', the four bytes of intLE(7), then the total length: data plus the 9 header bytes
	 * (1 + 4 + 4).
	 */
	private static void block(ByteArrayOutputStream out, byte[] data)
	{
		out.write('$');
		out.write(intLE(7), 0, 4);
		out.write(intLE(data.length + 9), 0, 4);
		out.write(data, 0, data.length);
	}

	public static final String[] UMD_TITLES = {"第一回 出发", "第二回 到达"};

	public static String umdChapter(int i)
	{
		// Every paragraph, the title included, ends in U+2029, which the reader turns into '\n'.
		StringBuilder text = new StringBuilder(UMD_TITLES[i]).append('\u2029');
		for(int p = 0; p < 30; p++)
			text.append("　　这是").append(UMD_TITLES[i]).append("的第").append(p + 1).append("段。\u2029");
		return text.toString();
	}

	// a text UMD: header, title, chapter offsets and titles, one compressed content block
	public static File writeUmd(File dir, String name) throws Exception
	{
		String c0 = umdChapter(0);
		String c1 = umdChapter(1);
		// All characters are in the Basic Multilingual Plane, so each takes 2 bytes here and a
		// char count times 2 is a byte offset.
		byte[] content = (c0 + c1).getBytes("UTF-16LE");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(intLE(0xde9a9b89), 0, 4);
		chunk(out, 0x01, new byte[] {1, 0, 0});
		chunk(out, 0x02, "测试UMD".getBytes("UTF-16LE"));
		chunk(out, 0x0b, intLE(content.length));
		chunk(out, 0x83, intLE(3));
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		// The chapter start offsets in bytes are 0 and c0.length() * 2.
		offsets.write(intLE(0), 0, 4);
		offsets.write(intLE(c0.length() * 2), 0, 4);
		block(out, offsets.toByteArray());
		chunk(out, 0x84, intLE(4));
		ByteArrayOutputStream titles = new ByteArrayOutputStream();
		for(int i = 0; i < UMD_TITLES.length; i++)
		{
			byte[] t = UMD_TITLES[i].getBytes("UTF-16LE");
			// Each title is preceded by one byte holding its UTF-16LE byte length: six characters
			// give 12.
			titles.write(t.length);
			titles.write(t, 0, t.length);
		}
		block(out, titles.toByteArray());
		Deflater deflater = new Deflater();
		deflater.setInput(content);
		deflater.finish();
		// One deflate call must fit the whole output; content.length + 64 is the room given for
		// this repetitive text, and n is the number of bytes written.
		byte[] buf = new byte[content.length + 64];
		int n = deflater.deflate(buf);
		byte[] packed = new byte[n];
		System.arraycopy(buf, 0, packed, 0, n);
		block(out, packed);
		// The size is taken before this chunk is written, and the chunk adds 9 bytes: 5 of header
		// and 4 of data. The stored value therefore equals the final file length.
		chunk(out, 0x0c, intLE(out.size() + 9));
		File file = new File(dir, name);
		OutputStream f = new FileOutputStream(file);
		f.write(out.toByteArray());
		f.close();
		return file;
	}
}
