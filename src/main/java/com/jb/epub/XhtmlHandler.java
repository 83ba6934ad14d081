/*
 * The SAX parser drives it: startElement sets inBody and the kind of the current element,
 * characters routes text by that kind, and endElement ends paragraphs with a line break and
 * flushes the gathered text when body closes. Image paths resolve against the chapter's own
 * directory through EpubBook. segmentIndex grows by one for each entry added, so entries keep
 * document order except the gathered text, which comes last.
 */
package com.jb.epub;

import android.graphics.BitmapFactory;

import com.jb.reader.epub.model.BookContent;
import com.jb.reader.epub.model.ImageSize;
import com.jb.reader.epub.model.PageEntry;

import java.io.File;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns one chapter into PageEntry segments in content.entries, numbered by
 * segmentIndex. Paragraph and heading text is gathered into one entry at the end of body. Other
 * body text and images become entries as they are met.
 */
class XhtmlHandler extends DefaultHandler
{
	/**
	 * The chapter file's parent directory without a trailing separator, or empty when the path has
	 * no parent.
	 */
	String baseDir;
	int bookId;
	final EpubBook epub;
	BookContent content;
	String currentTag = null;
	/**
	 * Next segment number, incremented only when an entry is actually added, so the numbers have
	 * no gaps.
	 */
	int segmentIndex = 0;
	/**
	 * True from the opening body tag until its closing tag; text outside body is dropped.
	 */
	boolean inBody = false;
	
	/**
	 * Changed only by startElement on a recognized tag, so text after a closing tag still counts
	 * as the last recognized kind.
	 */
	ElementType currentElement = ElementType.EPS_NULL;
	/**
	 * Paragraph and heading text for the whole body, emitted as one entry when body ends.
	 */
	StringBuffer bodyText = new StringBuffer();
	
	public XhtmlHandler(EpubBook epub, 
			BookContent content, 
			String chapterPath)
	{
		this.epub = epub;
		this.content = content;
		bookId = content.bookId;
		
		File file = new File(chapterPath);
		baseDir = file.getParent();
		
		// A bare file name has no parent, so its images resolve against an empty base.
		if(null == baseDir)
			baseDir = "";
		else
		{
			if(baseDir.endsWith(File.separator))
			{
				baseDir = baseDir.substring(0, baseDir.length() - 1);
			}
		}
	}
	
	private void addImage(String path)
	{
		String fullPath = EpubBook.resolvePath(baseDir, path);
		InputStream stream = epub.openStream(fullPath);
		if(null != stream)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes only the bounds, giving width and height without building a bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);
			
			// Images whose size cannot be read are skipped and take no segment number.
			if(options.outWidth > 0 && options.outHeight > 0)
			{
				ImageSize imageSize = new ImageSize(options.outWidth, 
						options.outHeight, 
						fullPath);
				
				// Type 4 marks an image entry holding its ImageSize and resolved path.
				PageEntry page = new PageEntry(this.epub.bookId, 
						content.chapterIndex, 
						segmentIndex++, 
						4, 
						imageSize);
				
				content.entries.add(page);
			}
		}
	}
	
	@Override   
    public void characters(final char[] ch, final int start, final int length)   
            throws SAXException   
    {
		super.characters(ch, start, length);
		
		if(inBody)
		{
			switch(currentElement)
			{
			case EPS_PARAGRAPH:
			case EPS_HEAD:
				bodyText.append(ch, start, length);
				break;
				
			default:
				// Other text becomes its own indented type 1 entry unless the chunk is a single
				// newline; SAX may split one run of text over several calls, which gives several
				// entries.
				if(length > 0 && (1 != length || '\n' != ch[start]))
				{
					String text = 
						String.valueOf(ch, start, length);
					
					text = epub.indentText(text);
					
					PageEntry page = new PageEntry(this.epub.bookId, 
							content.chapterIndex, 
							segmentIndex++, 
							1, 
							text);
					
					content.entries.add(page);
				}
				break;
			}
		}
    }
	
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		// Without namespace processing qName can be empty, so localName is used instead.
		if(qName.length() == 0)
			qName = localName;
		
		if(qName.equals("body"))
		{
			inBody = false;
			
			String paragraph = bodyText.toString();
			if(null != paragraph && paragraph.length() > 0)
			{
				String text = epub.indentText(paragraph);
				PageEntry page = new PageEntry(this.epub.bookId, 
						content.chapterIndex, 
						segmentIndex++, 
						1, 
						text);
				
				content.entries.add(page);
			}
			// Clears the buffer so a later body in the same document starts empty.
			bodyText.delete(0, bodyText.length());
		}
		else
		{
			if(qName.equals("p"))
			{
				// Closing a p adds a line break so paragraphs stay apart in the gathered text.
				bodyText.append('\n');
			}
			
			currentTag = null;
		}
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, 
			String localName, 
			String qName, 
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		currentTag = (0 == qName.length() ? localName : qName);
		
		if(currentTag.equals("body"))
			inBody = true;
		
		if(inBody)
		{
			// strong and span count as paragraph text, so inline runs join the gathered text.
			if(currentTag.equals("p") || 
					currentTag.equals("strong") || 
					currentTag.equals("span"))
			{
				currentElement = ElementType.EPS_PARAGRAPH;
			}
			else if(currentTag.equals("h1") || 
					currentTag.equals("h2") || 
					currentTag.equals("h3") || 
					currentTag.equals("h4") || 
					currentTag.equals("h5") || 
					currentTag.equals("h6"))
			{
				currentElement = ElementType.EPS_HEAD;
			}
			else if(currentTag.equals("img"))
			{
				// Images are added at once, at their place in segment order, ahead of the gathered
				// text that is emitted when body ends.
				currentElement = ElementType.EPS_IMG;
				String imgPath = attributes.getValue("src");
				addImage(imgPath);
			}
			else if(currentTag.equals("image"))
			{
				currentElement = ElementType.EPS_IMG;
				// The attribute is looked up by the qualified name xlink:href.
				String href = attributes.getValue("xlink:href");
				addImage(href);
			}
		}
	}
}
