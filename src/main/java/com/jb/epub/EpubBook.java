/*
 * Opens an EPUB zip archive, finds the OPF package through META-INF/container.xml, and builds an
 * ordered spine of chapters from the OPF itemrefs merged with NCX navpoints. Pages are served by
 * parsing one chapter's XHTML at a time into PageEntry lists, cached in currentChapter and rebuilt
 * whenever another chapter index is asked for. load must run before page or progress lookups,
 * because it builds the spine and sums each chapter's zip entry size into totalSize, which all
 * book-wide progress maths divides by. save and restore persist baseDir, spine, settings and
 * totalSize through a BookRecord. Cover lookup tries the OPF cover item, then fixed paths, then
 * zip entry name matches.
 */
package com.jb.epub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jb.reader.display.ScreenSize;
import com.jb.reader.xml.XmlParseException;
import com.jb.reader.xml.XmlReader;
import com.jb.reader.epub.model.BookContent;
import com.jb.reader.epub.model.ChapterTitles;
import com.jb.reader.epub.model.PageEntry;
import com.jb.reader.epub.store.AttributeStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EpubBook extends Book {
   /**
    * The single parsed chapter kept in memory; every page lookup compares its chapterIndex and
    * calls buildChapter again when the index differs.
    */
   private BookContent currentChapter;
   /**
    * tocId is the OPF spine's toc attribute; tocPath is the manifest href it maps to, later joined
    * to baseDir before the NCX is parsed.
    */
   private String tocId, tocPath;
   /**
    * ManifestItem objects in OPF document order; getHrefById scans this list linearly, so the
    * first item with a given id wins.
    */
   private List manifest = new LinkedList();
   /**
    * Directory of the OPF file with a trailing separator, prefixed to manifest and NCX hrefs to
    * form zip entry names; stays empty when the OPF sits at the archive root.
    */
   protected String baseDir = "";
   protected AttributeStore settings = new AttributeStore();
   /**
    * Ordered chapter list: OPF itemrefs are appended first, then NCX navpoints, and buildSpine
    * merges the two.
    */
   protected BookProgress spine = new BookProgress();
   /**
    * Sum of all chapter entry sizes, set by load; stays -1 until then, and isValidPage rejects any
    * value that is not positive.
    */
   protected int totalSize = -1;
   /**
    * Zip entry path of the cover image resolved by findFirstImage, or of the cover page itself
    * when no img was found in it.
    */
   protected String chapterPath;
   private ZipFile zipFile = null;
   /**
    * Controls whether OPF itemrefs add chapters to the spine; restore sets it to true when no
    * saved record can be loaded.
    */
   private boolean useSpine = true;
   /**
    * indent and doubleIndent are one and two full-width spaces, prepended by indentText.
    */
   String indent = "　";
   String doubleIndent = "　　";

   public EpubBook(int bookId, String path) {
      super(bookId, 1, path);

      // A failed open is only logged and zipFile stays null, so load then returns false; the
      // stream helpers try to open the archive again on later calls.
      try {
         zipFile = new ZipFile(this.path);
      }
      catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Decodes only the image header, so the stream is consumed and callers must open a fresh stream
    * for the real decode. The factor is the larger integer ratio of image size to requested size.
    * For example, a 1200x1600 image for 400x533 gives max(3, 3) = 3, while a 300x400 image gives
    * 0, which is raised to 1. reqWidth and reqHeight must be positive, or the division throws.
    */
   public static int calcSampleSize(InputStream input, int reqWidth, int reqHeight) {
      int sampleSize = 1;

      if (input != null) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeStream(input, null, options);
         if (options.outWidth > 0 && options.outHeight > 0) {
            sampleSize = Math.max(options.outWidth / reqWidth, options.outHeight / reqHeight);
            if (sampleSize <= 0) sampleSize = 1;
         }
      }
      return sampleSize;
   }

   /**
    * Decodes the whole image scaled down by sampleSize; a null input or undecodable data yields
    * null.
    */
   public static Bitmap decodeSampled(InputStream input, int sampleSize) {
      Bitmap bm = null;
      if (input != null) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = false;
         options.inSampleSize = sampleSize;

         bm = BitmapFactory.decodeStream(input, null, options);
      }
      return bm;
   }

   private Bitmap loadBitmap(String path, int destWidth, int destHeight) {
      InputStream input = openEntry(path);
      if (input == null) return null;

      // The bounds pass consumes this stream, so the decode below opens the entry a second time.
      int sampleSize = calcSampleSize(input, destWidth, destHeight);
      Bitmap bm = decodeSampled(openEntry(path), sampleSize);

      try {
         input.close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return bm;
   }

   /**
    * Maps a fraction of a chapter to a text entry. pageCount holds the chapter's total text
    * length, so with pageCount 1000 and progress 0.25 the offset is 250. An entry with textOffset
    * 200 and 100 characters covers [200, 300), so it matches with innerOffset 50. Only type 1
    * entries have a nonzero span, so image entries never match, and when nothing matches the first
    * entry is returned.
    */
   private PageEntry pageAtChapterProgress(int chapterIndex, float chapterProgress) {
      PageEntry p = null;
      if ((null == currentChapter) || (chapterIndex != currentChapter.chapterIndex)) currentChapter = buildChapter(chapterIndex);
      if (null == currentChapter || currentChapter.entries.size() <= 0) return null;

      // pageCount on this spine item was written by buildChapter, which has just run for this
      // index if it was not already cached.
      ChapterInfo2 chapter = (ChapterInfo2)spine.get(chapterIndex);
      int offset = (int)(chapter.pageCount * chapterProgress);

      if (offset == 0) {
         if (currentChapter.entries.size() > 0) {
            p =(PageEntry) currentChapter.entries.get(0);
         }
         else {
            p = null;
         }
      }
      else {
         int startOffset = 0;
         for (int i = 0; i < currentChapter.entries.size(); i++) {
            p = (PageEntry)currentChapter.entries.get(i);
            startOffset = 0;
            if (p.type == 1) startOffset += ((String) p.content).length();

            if (offset >= p.textOffset && offset < p.textOffset + startOffset) {
               p.innerOffset = (offset - p.textOffset);
               break;
            }
            p = null;
         }

         if (null == p) p = (PageEntry)currentChapter.entries.get(0);
      }
      return p;
   }

   /**
    * Copies the current book state into the record and reports whether that record passes
    * isValidPage, so callers can skip saving an unloaded book.
    */
   private boolean fillState(BookRecord state) {

      state.baseDir = baseDir;
      state.chapterPath = chapterPath;
      state.settings = settings;

      state.spine = spine;
      state.totalSize = totalSize;

      return isValidPage(state);
   }

   /**
    * Runs a SAX parse of the named zip entry, with all events sent to handler. Returns true only
    * when the entry exists and the parse finishes without an exception; configuration, parse and
    * I/O errors are logged and give false.
    */
   private boolean parseXml(String xmlPath, DefaultHandler handler) {
      boolean parsed = false;
      try {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         SAXParser parser = factory.newSAXParser();
         XMLReader xmlReader = parser.getXMLReader();
         xmlReader.setContentHandler(handler);
         InputStream is = openStream(xmlPath);
         if (null != is) {
            ZipStreamSource source = new ZipStreamSource(this, is);
            xmlReader.parse(new InputSource(source));
            parsed = true;
         }
      }
      catch (ParserConfigurationException e) {
         e.printStackTrace();
      }
      catch (SAXException e) {
         e.printStackTrace();
      }
      catch (IOException e) {
         e.printStackTrace();
      }
      return parsed;
   }

   /**
    * Walks the entries in archive order and returns the first whose name contains coverFileName
    * and decodes to a bitmap; a matching entry that fails to decode is skipped and the scan goes
    * on. For example, "cover." matches "OEBPS/cover.png". Zip failures give null.
    */
   private Bitmap loadBitmapFromZip(String coverFileName, int destWidth, int destHeight) {
      try {
         if (null == zipFile) zipFile = new ZipFile(path);
         Enumeration entries = zipFile.entries();
         while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            if (entry.getName().contains(coverFileName)) {
               InputStream input = zipFile.getInputStream(entry);
               int sampleSize = calcSampleSize(input, destWidth, destHeight);
               Bitmap bm = decodeSampled(zipFile.getInputStream(entry), sampleSize);

               try {
                  input.close();
               }
               catch (Exception e) {
                  e.printStackTrace();
               }
               if (bm != null) return bm;
            }
         }
      }
      catch (ZipException e) {
         e.printStackTrace();
      }
      catch (IOException e) {
         e.printStackTrace();
      }
      catch (IllegalStateException e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * An invalid record is rejected before any field is assigned, so a partial record never
    * replaces the current state.
    */
   private boolean restoreState(BookRecord state) {
      if (!isValidPage(state)) return false;

      baseDir = state.baseDir;
      chapterPath = state.chapterPath;
      settings = state.settings;
      spine = state.spine;
      totalSize = state.totalSize;

      return true;
   }

   private int[] locateByProgress(float progress) {
      // Progress 1.0 would give offset == totalSize, one past the last byte; stepping back one
      // keeps it inside the last chapter. For example, totalSize 5000 maps to offset 4999.
      int offset = (int)(totalSize * progress);
      if (offset == totalSize) offset--;

      return locateByOffset(offset);
   }

   /**
    * Handles at most one leading "../", by removing the last segment of base. For example, base
    * "OEBPS/Text" with "../Images/a.jpg" becomes base "OEBPS" and link "Images/a.jpg", joined as
    * "OEBPS/Images/a.jpg". An empty base returns the link unchanged, and a null argument gives
    * null.
    */
   static String resolvePath(String base, String linkTo) {
      if ((base == null) || (linkTo == null)) return null;

      if (linkTo.startsWith("../")) {
         if (base.lastIndexOf('/') >= 0) base = base.substring(0, base.lastIndexOf('/'));

         linkTo = linkTo.substring(3);
      }
      if (base.length() > 0) linkTo = base + File.separator + linkTo;

      return linkTo;
   }

   /**
    * Defines the minimum state worth saving or restoring: a record with a base directory,
    * settings, at least one chapter and a positive total size.
    */
   private boolean isValidPage(BookRecord state) {
      return state != null &&
         state.baseDir != null &&
         state.settings != null &&
         state.spine != null &&
         state.spine.size() > 0 &&
         state.totalSize > 0;
   }

   /**
    * Points chapterPath at the cover href. When that href is a markup page, chapterPath is
    * replaced by the src of the page's first img tag, resolved against the page's directory. A
    * non-markup href, such as an image, is kept as it is, and a page with no img leaves
    * chapterPath on the page itself.
    */
   private void findFirstImage(String coverHref) {
      chapterPath = baseDir + coverHref;
      if (!chapterPath.endsWith(".html") &&
         !chapterPath.endsWith(".xml") &&
         !chapterPath.endsWith(".xhtml")) return;
      // For a page at the archive root, lastIndexOf returns -1, and Math.max turns that into an
      // empty directory instead of an invalid substring end.
      String pageDir = chapterPath.substring(0, Math.max(chapterPath.lastIndexOf('/'), 0));

      try {
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         XmlPullParser parser = factory.newPullParser();
         InputStream is = openStream(chapterPath);
         if (null == is) return;
         parser.setInput(is, "utf-8");
         int eventType = parser.getEventType();

         while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
               String tag = parser.getName();
               if (tag.equals("img")) {
                  // A missing src makes resolvePath return null, so chapterPath stays null unless
                  // a later img supplies a path.
                  chapterPath = resolvePath(pageDir, parser.getAttributeValue(null, "src"));
                  if (null != chapterPath && chapterPath.length() > 0) {
                     return;
                  }
               }
               break;
            }
            eventType = parser.next();
         }
         is.close();
      }
      catch (XmlPullParserException e) {
         e.printStackTrace();
      }
      catch (IOException e) {
         e.printStackTrace();
      }
   }

   // Returns the chapter index and the position inside it scaled to 0..10000
   private int[] locateByOffset(int offset) {
      int found = -1;
      int foundSize = -1;
      int n = 0;
      // Walks the chapters keeping the running byte total n, and picks the first chapter whose
      // range [n, n + depth) contains offset. For example, with depths 100, 300 and 200, offset
      // 250 lands in chapter 1 with n = 100, so the position is 150 / 300 * 10000 = 5000. An
      // offset past the total gives null, and a chapter with depth 0 never matches.
      for (int i = 0; i < spine.size(); i++) {
         ChapterInfo2 chapter = (ChapterInfo2)spine.get(i);
         if (n + chapter.depth > offset) {
            found = i;
            foundSize = chapter.depth;
            break;
         }
         n += chapter.depth;
      }
      return found < 0 ? null : new int[] {found, (int)((offset - n) * 1.0f / foundSize * 10000)};
   }

   /**
    * Returns a stream that the caller owns and must close. When the archive has been closed,
    * getEntry throws IllegalStateException; the archive is then reopened and the lookup tried once
    * more. If the exact name is not found, the same name with backslash separators is tried. A
    * missing entry, or any zip error, gives null.
    */
   InputStream openStream(String path) {
      if (path == null) return null;
      InputStream is = null;

      try {
         if (null == zipFile) zipFile = new ZipFile(this.path);

         ZipEntry entry;
         try {
            entry = zipFile.getEntry(path);
         }
         catch (IllegalStateException e) {
            e.printStackTrace();
            zipFile = new ZipFile(this.path);
            entry = zipFile.getEntry(path);
         }
         if (entry == null) entry = zipFile.getEntry(path.replace('/', '\\'));
         if (entry != null) {
            is = zipFile.getInputStream(entry);
         }
      }
      catch (ZipException e) {
         e.printStackTrace();
      }
      catch (IOException e) {
         e.printStackTrace();
      }
      catch (IllegalStateException e) {
         e.printStackTrace();
      }
      return is;
   }

   /**
    * Works like openStream, including the reopen retry, but looks only for the exact entry name,
    * with no backslash fallback.
    */
   private InputStream openEntry(String path) {
      if (path == null) return null;
      InputStream is = null;

      try {
         if (null == zipFile) zipFile = new ZipFile(this.path);

         ZipEntry entry;
         try {
            entry = zipFile.getEntry(path);
         }
         catch (IllegalStateException e) {
            e.printStackTrace();
            zipFile = new ZipFile(this.path);
            entry = zipFile.getEntry(path);
         }

         if (entry != null) {
            is = zipFile.getInputStream(entry);
         }
      }
      catch (ZipException e) {
         e.printStackTrace();
      }
      catch (IOException e) {
         e.printStackTrace();
      }
      catch (IllegalStateException e) {
         e.printStackTrace();
      }
      return is;
   }

   /**
    * Returns the entry's uncompressed size as recorded in the zip; a null path or a missing entry
    * gives 0, and ZipEntry.getSize reports -1 when the size is unknown.
    */
   private long getEntrySize(String path) {
      long size = 0;
      if (path != null) {
         try {
            ZipEntry entry;
            try {
               entry = zipFile.getEntry(path);
            }
            catch (IllegalStateException e) {
               e.printStackTrace();
               zipFile = new ZipFile(this.path);
               entry = zipFile.getEntry(path);
            }
            if (entry == null) entry = zipFile.getEntry(path.replace('/', '\\'));
            if (entry != null) {
               size = entry.getSize();
            }
         }
         catch (IOException e) {
            e.printStackTrace();
         }
      }
      return size;
   }

   private String getHrefById(String id) {
      if (id == null) return null;
      for (int i =0; i < manifest.size(); i++) {
         ManifestItem item = (ManifestItem)manifest.get(i);
         if (item.id != null && item.id.equals(id)) return item.href;
      }
      return null;
   }

   /**
    * Normalises the leading indent. Leading ASCII and full-width spaces are counted first; with
    * more than two, all but the last two are cut, so four spaces before "abc" become two.
    * Otherwise text of one character or less gets doubleIndent and text of two characters gets
    * indent. Longer text gets indent when only its first character is a space, doubleIndent when
    * its first character is not a space, and nothing when both are spaces. Empty text is returned
    * unchanged.
    */
   final String indentText(String text) {
      int n = 0;

      if (text.length() > 0) {
         int i;
         int length = text.length();
         for (i = 0; i < length; i++) {
            char c = text.charAt(i);

            if (c == ' ' || c == '　') {
               n++;
               continue;
            }
            else {
               break;
            }
         }

         if (n > 2) return text.substring(n - 2);

         boolean first = false;
         boolean second = false;
         if (length <= 1) {
            text = doubleIndent + text;
         }
         else if (length == 2) {
            text = indent + text;
         }
         else {
            char c = text.charAt(0);
            first = (c == ' ' || c == '　');

            c = text.charAt(1);
            second = (c == ' ' || c == '　');

            if (first) {
               if (!second) text = indent + text;
            }
            else {
               text = doubleIndent + text;
            }
         }
      }

      return text;
   }

   private boolean buildSpine() {

      String opfPath = getOpfPath();

      if (opfPath == null) return false;

      // For an OPF at "OEBPS/content.opf" the parent is "OEBPS", so baseDir becomes "OEBPS/" after
      // the separator is added.
      String dir = new File(opfPath).getParent();
      if (dir != null) baseDir += dir;
      if (baseDir == null) {
         baseDir = "";
      } else if (baseDir.length() > 0 && !baseDir.endsWith(File.separator)) baseDir += File.separator;

      if (!parseOpf(opfPath)) return false;

      // size marks where the OPF chapters end, so the merge below can tell OPF entries at [0,
      // size) from the NCX entries appended after them.
      int size = spine.size();
      boolean success = true;
      // A failed NCX parse can leave a last navpoint that never got a content src; it is dropped,
      // and the result then depends only on whether any chapters remain.
      if (!parseNcx(getTocFullPath())) {
         int s = spine.size();
         if (s > 0 && ((ChapterInfo2)spine.get(s - 1)).anchor == null) spine.remove(s - 1);

         success = spine.size() > 0;
      }

      // Each NCX chapter whose anchor equals an OPF chapter's anchor takes that OPF entry's place
      // and is removed from the tail; i-- re-examines the element that shifts into slot i. start
      // moves past each match, so later matches are searched only further on and the order is
      // kept. For example, OPF [a, b, c] with NCX [b', c'] gives [a, b', c']. NCX entries that
      // match nothing stay at the end.
      int start = 0;
      for (int i = size; i < spine.size(); i ++) {
         ChapterInfo2 chapter = (ChapterInfo2)spine.get(i);
         for (int j = start; j < size && j < spine.size(); j++) {
            if (chapter.anchor.equals(((ChapterInfo2)spine.get(j)).anchor)) {
               spine.remove(j);
               spine.add(j, chapter);
               spine.remove(i--);
               start = j + 1;
               break;
            }
         }
      }

      // href serves as the chapter title for buildToc and textAt, so untitled chapters get their
      // 1-based position, such as "3".
      for (int i = 0; i < spine.size(); i++) {
         ChapterInfo2 chapter = (ChapterInfo2)spine.get(i);
         if (chapter.href == null || chapter.href.length() <= 0) chapter.href = "" + (i + 1);
      }
      return success;
   }

   private String getTocFullPath() {
      return baseDir + tocPath;
   }

   /**
    * Clears settings and the manifest but not the spine, so each call appends its itemref chapters
    * after any already present. tagName is reset on every end tag, so text counts as metadata only
    * when it directly follows a dc: start tag; dc:title, for example, is stored under "title".
    * After a successful read, the cover path and tocPath are resolved from the manifest. A missing
    * OPF entry or any parse error gives false.
    */
   public boolean parseOpf(String opfPath) {
      boolean success = true;
      if (opfPath != null) {
         settings.clear();
         manifest.clear();
         InputStream is = openStream(opfPath);
         if (null != is) {
            try {
               XmlReader reader = new XmlReader();
               reader.setInput(is, "utf-8");

               int eventType = reader.getEventType();
               String tagName = null;
               boolean inSpine = false;
               while (XmlPullParser.END_DOCUMENT != eventType) {
                  switch (eventType) {
                  case XmlPullParser.START_TAG:
                     tagName = reader.getName();
                     if (tagName.equals("item")) {
                        manifest.add(new ManifestItem(reader.getAttribute("id"), reader.getAttribute("href"), reader.getAttribute("media-type")));
                     } else if (tagName.equals("spine")) {
                        tocId = reader.getAttribute("toc");
                        inSpine = true;
                     } else if (useSpine && inSpine && tagName.equals("itemref")){
                        String href = getHrefById(reader.getAttribute("idref"));
                        if (null != href) {
                           ChapterInfo2 chapter = new ChapterInfo2();
                           // The anchor is built as baseDir plus href, the same form parseNcx
                           // uses, so buildSpine can match the two by equality.
                           chapter.anchor = baseDir + href;
                           spine.add(chapter);
                        }
                     }
                     break;
                  case XmlPullParser.END_TAG:
                     if (null != tagName) tagName = null;
                     break;
                  case 6: // text content
                     if (null != tagName && tagName.startsWith("dc:") && tagName.length() > 3) {
                        addMetadata(tagName.substring(3), reader.getText());
                     }
                     break;
                  }
                  eventType = reader.next();
               }
            }
            catch (XmlParseException e) {
               e.printStackTrace();
               return false;
            }
            catch (IOException e) {
               e.printStackTrace();
               return false;
            }
            catch (Exception e) {
               e.printStackTrace();
               return false;
            }
            findFirstImage(findCoverHref());

            tocPath = getHrefById(tocId);
            success = true;
         }
         else {
            success = false;
         }
      }
      else {
         success = false;
      }
      return success;
   }

   public void addMetadata(String key, String value) {
      settings.put(key, value);
   }

   /**
    * Picks the cover in priority order: the manifest item with id "cover"; else the first image
    * item whose id contains "cover"; else the first image item of any id. Items whose media-type
    * does not start with "image/" are skipped, and a manifest with no image items gives null.
    */
   private String findCoverHref() {
      String href = getHrefById("cover");
      if (href != null) return href;
      ManifestItem item;
      String defaultHref = null;
      for (int i = 0; i < manifest.size(); i++) {
         item = (ManifestItem)manifest.get(i);
         if (item.mediaType == null || !item.mediaType.startsWith("image/")) continue;

         if (null == defaultHref) defaultHref = item.href;

         if (item.id.contains("cover")) {
            href = item.href;
            break;
         }
      }

      if (href == null) {
         href = defaultHref;
      }
      return href;
   }

   @Override
   public Bitmap renderPage(Object tag, int destWidth, int destHeight, int screenWidth, int screenHeight) {
      Bitmap cover = null;
      if (null != tag) {
         InputStream input = openStream((String)tag);
         if (null != input) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            cover = BitmapFactory.decodeStream(input, null, options);
         }
      }
      return cover;
   }

   @Override
   public PageEntry pageAtRatio(float progress) {
      int[] position = locateByProgress(progress);
      return position == null ? null : pageAtChapterProgress(position[0], position[1] * 1.0f / 10000.0f);
   }

   @Override
   public PageEntry pageAt(int chapterIndex, int offset) {
      PageEntry p = null;
      if ((null == currentChapter) || (chapterIndex != currentChapter.chapterIndex)) {
         currentChapter = buildChapter(chapterIndex);
      }

      if (null != currentChapter) {
         int startOffset = 0;
         for (int i = 0; i < currentChapter.entries.size(); i++) {
            p = (PageEntry)currentChapter.entries.get(i);
            startOffset = 0;
            if (p.type == 1) startOffset += ((String)p.content).length();

            if (offset >= p.textOffset && offset < p.textOffset + startOffset) {
               p.innerOffset = offset - p.textOffset;
               break;
            }
            p = null;
         }
         return p;
      }
      return null;
   }

   @Override
   public PageEntry pageAtOffset(int chapterIndex, int offset) {
      PageEntry p = null;
      if (chapterIndex < 0 || chapterIndex >= spine.size()) return null;

      if ((null == currentChapter) || (chapterIndex != currentChapter.chapterIndex)) currentChapter = buildChapter(chapterIndex);

      if (null != currentChapter && offset >= 0 && offset < currentChapter.entries.size()) {
         p = (PageEntry)currentChapter.entries.get(offset);
      }
      return p;
   }

   @Override
   public void reset() {
      currentChapter = null;
   }

   @Override
   public PageEntry nextPage(PageEntry pageEntry) {
      if (null == pageEntry) return null;

      int chapterIndex = pageEntry.getChapterIndex();
      int offset = pageEntry.getIndex();
      PageEntry p = null;

      if ((null == currentChapter) || (chapterIndex != currentChapter.chapterIndex)) currentChapter = buildChapter(chapterIndex);

      if (null != currentChapter) {
         if (offset < currentChapter.entries.size() - 1) {
            p = (PageEntry)currentChapter.entries.get(offset + 1);
         }
         else {
            p = pageAtOffset(chapterIndex + 1, 0);
         }
      }

      return p;
   }

   @Override
   public PageEntry previousPage(PageEntry pageEntry) {
      if (null == pageEntry) return null;

      int chapterIndex = pageEntry.getChapterIndex();
      int offset = pageEntry.getIndex();
      PageEntry p = null;

      if (offset > 0) {
         p = pageAtOffset(chapterIndex, offset - 1);
      }
      else {
         if (chapterIndex == 0) return null;

         if ((null == currentChapter) || (chapterIndex - 1 != currentChapter.chapterIndex)) {
            currentChapter = buildChapter(--chapterIndex);
         }

         if (null != currentChapter && currentChapter.entries.size() > 0) {
            p = (PageEntry)currentChapter.entries.get(currentChapter.entries.size() - 1);
         }
      }
      return p;
   }

   @Override
   public boolean load() {
      if (null == zipFile || !buildSpine()) return false;

      ChapterInfo2 chapter;
      long size = 0;
      totalSize = 0;
      for (int i = 0; i < spine.size(); i++) {
         chapter = (ChapterInfo2)spine.get(i);
         size = getEntrySize(chapter.anchor);
         // A chapter with no entry, or a null anchor, gets size 0 and so takes no share of the
         // book's progress range.
         totalSize += (chapter.depth = (int)size);
      }

      return true;
   }

   /**
    * Parses a chapter's XHTML into entries and then tidies them. A chapter with no anchor, or with
    * no text left after cleaning, gets a single entry of spaces, so every built chapter has at
    * least one entry. An index outside the spine gives null.
    */
   public BookContent buildChapter(int chapterIndex) {
      if (chapterIndex < 0 || chapterIndex >= spine.size()) return null;

      BookContent chapter = new BookContent();
      chapter.bookId = bookId;
      chapter.chapterIndex = chapterIndex;

      ChapterInfo2 ci = (ChapterInfo2)spine.get(chapterIndex);
      if (null == ci.anchor) {
         chapter.entries.add(new PageEntry(bookId, chapterIndex, 0, 1, "              "));
         return chapter;
      }

      XhtmlHandler handler = new XhtmlHandler(this, chapter, ci.anchor);
      parseXml(ci.anchor, handler);
      int index = 0;
      int s = 0;
      int e = 0;
      boolean allSpace = true;
      PageEntry next, p;
      for (index = 0; index < chapter.entries.size(); index++) {
         p = (PageEntry)chapter.entries.get(index);
         if (p.isText() == false) continue;

         String text = (String)p.content;
         s = 0;
         e = text.length();
         allSpace = true;
         for (int i = s; i < e; i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '　' || c == '\u00a0' || c == '\r' || c == '\n') continue;

            allSpace = false;
            break;
         }
         if (allSpace) {
            // Text entries made only of spaces, full-width spaces, non-breaking spaces or line
            // breaks are removed; index-- makes the loop re-examine the entry that moves into this
            // slot.
            chapter.entries.remove(index--);
         }
      }
      if (chapter.entries.size() <= 0) {
         chapter.entries.add(new PageEntry(bookId, chapterIndex, 0, 1, "              "));
      }

      int textLength = 0;
      // Assigns each entry its index and its running textOffset. Text longer than 16384 characters
      // is split, and the pieces are inserted right after it. For example, 40000 characters become
      // [0, 16384) here, [16384, 32768) at index + 1 and [32768, 40000) at index + 2. The inserted
      // pieces are reached by this same loop, so they get their own index and textOffset.
      for (index = 0; index < chapter.entries.size(); index++) {
         p = (PageEntry)chapter.entries.get(index);
         p.setIndex(index);
         p.textOffset = textLength;

         if (p.isText() == false) continue;

         int length = ((String)p.content).length();
         if (length > 16384) {
            String pageText = (String)p.content;
            p.content = pageText.substring(0, 16384);
            for (int i = 16384; i < length; i += 16384) {
               chapter.entries.add(index + (i / 16384), new PageEntry(bookId, p.getChapterIndex(), -1, p.type, pageText.substring(i, i + 16384 > length ? length : i + 16384)));
            }
         }
         textLength += ((String)p.content).length();
      }
      // pageCount becomes the chapter's total text length and parentIndex its entry count;
      // pageAtChapterProgress, progressOf and the end-of-chapter checks rely on these values.
      ci.pageCount = textLength;
      ci.parentIndex = chapter.entries.size();

      // 建立半页索引
      for (index = 1; index < chapter.entries.size() - 1; index++) {
         p = (PageEntry)chapter.entries.get(index);
         if (!p.isImage())  continue;
         next = (PageEntry)chapter.entries.get(index + 1);
         if (!next.isText()) continue;

         // An image entry directly followed by text is placed at the middle of that text. With
         // next.textOffset 500 and 300 characters, for example, the image gets 650. The loop
         // bounds skip the first and last entries.
         p.textOffset = next.textOffset + ((String)next.content).length() / 2;
      }

      return chapter;
   }

   @Override
   public String textAt(int chapterIndex, int offset) {
      if (chapterIndex < 0 || chapterIndex >= spine.size()) return null;
      return ((ChapterInfo2)spine.get(chapterIndex)).href;
   }

   @Override
   public boolean isFirstPage(PageEntry p) {
      return null != p && p.getChapterIndex() == 0 && p.getIndex() == 0;
   }

   @Override
   public boolean isPageAtEnd(PageEntry p) {
      if (null == p) return false;

      ChapterInfo2 chapter = (ChapterInfo2)spine.get(p.getChapterIndex());
      if (chapter.parentIndex < 0) return false;
      return p.getIndex() == chapter.parentIndex - 1;
   }

   @Override
   public boolean isAtEnd(PageEntry p) {
      return null != p && p.getChapterIndex() == (spine.size() - 1) && p.getIndex() == ((ChapterInfo2)spine.get(p.getChapterIndex())).parentIndex - 1;
   }

   @Override
   public void save() {
      BookRecord state = new BookRecord();
      if (fillState(state)) ObjectStore.saveObject(infoFilePath(), state);
   }

   @Override
   public boolean restore() {
      Object state = ObjectStore.loadObject(infoFilePath());
      if (state == null) {
         File file = new File(infoFilePath());
         if (file.exists() && file.isFile()) file.delete();
         useSpine = true;
         return false;
      }

      if (!state.getClass().getName().endsWith(".BookRecord")) return false;
      return restoreState((BookRecord)state);
   }

   @Override
   public float progressOf(int chapterIndex, int pageIndex) {
      int n = 0;
      ChapterInfo2 chapter;
      for (int i = 0; i < spine.size(); i++) {
         chapter = (ChapterInfo2)spine.get(i);
         if (i < chapterIndex) {
            n += chapter.depth;
         }
         else if (i == chapterIndex) {
            int p = chapter.pageCount;
            if (p == 0) return n * 1.0f / totalSize;

            n += chapter.depth * (pageIndex * 1.0d / p);
         }
         else {
            break;
         }
      }
      return n * 1.0f / totalSize;
   }

   @Override
   public Bitmap coverBitmap() {
      Bitmap bookCover = null;

      int screenWidth = ScreenSize.width / 3;
      int screenHeight = ScreenSize.height / 3;

      if (screenWidth > screenHeight) {
         // Three XORs swap width and height without a temporary, so a 1920x1080 screen gives
         // 640x360, which becomes 360x640.
         screenWidth ^= screenHeight;
         screenHeight ^= screenWidth;
         screenWidth ^= screenHeight;
      }

      if (null != chapterPath) {
         bookCover = getCoverBitmap(screenWidth, screenHeight);
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      bookCover = loadBitmap("cover.jpg", screenWidth, screenHeight);
      if (null != bookCover) {
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      bookCover = loadBitmap("OPS/images/cover.jpg", screenWidth, screenHeight);
      if (null != bookCover) {
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      bookCover = loadBitmap("OEBPS/images/cover.jpg", screenWidth, screenHeight);
      if (null != bookCover) {
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      bookCover = loadBitmapFromZip("cover.", screenWidth, screenHeight);
      if (null != bookCover) {
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      bookCover = loadBitmapFromZip("cover", screenWidth, screenHeight);
      if (null != bookCover) {
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      String opfPath = getOpfPath();
      if (opfPath == null) return null;

      String dir = new File(opfPath).getParent();
      if (dir != null) baseDir += dir;
      if (baseDir == null) {
         baseDir = "";
      } else if (baseDir.length() > 0 && !baseDir.endsWith(File.separator)) baseDir += File.separator;

      if (!parseOpf(opfPath)) return null;

      if (null != chapterPath) {
         bookCover = getCoverBitmap(screenWidth, screenHeight);
         BitmapCache.getInstance().put(bookId, bookCover);
         return bookCover;
      }

      return null;
   }

   @Override
   public void close() {
      save();
      if (null != zipFile) {
         try {
            zipFile.close();
            zipFile = null;
         }
         catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * The bounds pass consumes the first stream, so the image is decoded from a second stream of
    * the same entry; a null chapterPath or a missing entry gives null.
    */
   public Bitmap getCoverBitmap(int destWidth, int destHeight) {
      Bitmap cover = null;
      if (null != chapterPath) {
         InputStream is = openStream(chapterPath);
         if (null != is) {

            int sampleSize = calcSampleSize(is, destWidth, destHeight);
            cover = decodeSampled(openStream(chapterPath), sampleSize);

            try {
               is.close();
            }
            catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      return cover;
   }

   /**
    * Returns the full-path attribute of the first rootfile element in META-INF/container.xml, or
    * null when the container is missing, has no rootfile or fails to parse.
    */
   public String getOpfPath() {
      String coverPath = null;
      InputStream is = openStream("META-INF/container.xml");
      if (null != is) {
         try {
            XmlReader reader = new XmlReader();
            reader.setInput(is, "utf-8");
            int eventType = reader.getEventType();
            String tagName = null;

            while (XmlPullParser.END_DOCUMENT != eventType) {
               switch (eventType) {
               case XmlPullParser.START_TAG:
                  tagName = reader.getName();
                  if (tagName.equals("rootfile")) {
                     coverPath = reader.getAttribute("full-path");
                     return coverPath;
                  }
                  break;
               case XmlPullParser.END_TAG:
                  if (null != tagName) tagName = null;
                  break;
               case 6: // text content
                  if (null != tagName && tagName.startsWith("dc:") && tagName.length() > 3) {
                     addMetadata(tagName.substring(3), reader.getText());
                  }
                  break;
               }
               eventType = reader.next();
            }
         }
         catch (XmlParseException e) {
            e.printStackTrace();
         }
         catch (IOException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return coverPath;
   }

   /**
    * Appends one chapter per navpoint inside navMap, and returns true at the navMap end tag.
    * trackIndex follows the latest navpoint, so later content and text events fill in that
    * chapter. It starts at baseSize - 1, so events before the first navpoint never touch the OPF
    * chapters. A missing NCX or a parse error gives false.
    */
   public boolean parseNcx(String ncxFile) {
      InputStream is = openStream(ncxFile);
      if (null == is) return false;

      try {
         XmlReader reader = new XmlReader();
         reader.setInput(is, "utf-8");
         int baseSize = spine.size();
         int eventType = reader.getEventType();
         String tagName = null;
         boolean inNavmap = false;
         ChapterInfo2 chapter;
         int trackIndex = baseSize - 1;

         while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
               break;

            case XmlPullParser.START_TAG:
               tagName = reader.getName();
               if (tagName.equals("navmap")) {
                  inNavmap = true;
               }
               else if (!inNavmap) {
                  break;
               }
               else if (tagName.equals("navpoint")){
                  trackIndex = spine.size();
                  chapter = new ChapterInfo2();
                  try {
                     // A missing or non-numeric playOrder makes parseInt throw
                     // NumberFormatException, which is stored as -1.
                     chapter.index = Integer.parseInt(reader.getAttribute("playorder"));
                  }
                  catch (NumberFormatException e) {
                     chapter.index = -1;
                  }
                  // title keeps the navpoint id; href starts empty and collects the label text,
                  // which becomes the chapter title.
                  chapter.title = reader.getAttribute("id");
                  chapter.href = "";
                  chapter.expanded = true;
                  spine.addChapter(chapter);
               }
               else {
                  // only entries added from this table of contents are filled in
                  if (trackIndex < baseSize || trackIndex >= spine.size()) break;
                  chapter = (ChapterInfo2)spine.get(trackIndex);

                  if (tagName.equals("content")) {
                     chapter.anchor = reader.getAttribute("src");
                     // The fragment after '#' is cut so the anchor names the same file as the OPF
                     // itemref, for the merge in buildSpine. For example, "Text/ch1.xhtml#s2"
                     // becomes baseDir plus "Text/ch1.xhtml". A src that begins with '#' keeps it,
                     // because the cut needs anchorPos > 0.
                     int anchorPos = chapter.anchor.indexOf('#');
                     if (anchorPos > 0) {
                        chapter.anchor = chapter.anchor.substring(0, anchorPos);
                     }
                     chapter.anchor = baseDir + chapter.anchor;
                  }
               }

               break;

            case XmlPullParser.END_TAG:
               tagName = reader.getName();
               if (null == tagName) break;

               if (tagName.equals("navmap")) {
                  return true;
               }
               tagName = null;
               break;

            case 6: // text content
               if (null == tagName) break;
               if (trackIndex < baseSize || trackIndex >= spine.size()) break;
               chapter = (ChapterInfo2)spine.get(trackIndex);

               if (tagName.equals("text")) {
                  // Label text may arrive as several text events, and each piece is appended; from
                  // the second piece on, anything from a literal "</text>" onward is cut off.
                  boolean b = chapter.href.length() > 0;
                  chapter.href += reader.getText();
                  if (b) {
                     int pos = chapter.href.indexOf("</text>");
                     if (pos > 0) {
                        chapter.href = chapter.href.substring(0, pos);
                     }
                  }
               }
               break;
            }
            eventType = reader.next();
         }
         return true;
      } catch (XmlParseException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   @Override
   public ChapterTitles buildToc() {
      ChapterTitles toc = new ChapterTitles();
      for (int i = 0; i < spine.size(); i++) {
         ChapterInfo2 chapter = (ChapterInfo2)spine.get(i);
         toc.titles.add(chapter.href);
      }
      return toc;
   }
}
