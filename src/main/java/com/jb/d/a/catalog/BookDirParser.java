/*
 * Builds a BookCatalog from SAX start-element callbacks and keeps it in currentDir, which
 * getCurrentDir returns after parsing. A Dir element creates the catalog and reads its header
 * attributes. VolumeInfo elements register volumes through findVolume. Each chapterInfo fills a
 * ChapterItem and links it to both the latest volume and the flat chapter list. A VolumeInfo that
 * comes before any Dir is ignored. All other callbacks only delegate to DefaultHandler, so text
 * and end tags carry no data.
 */
package com.jb.d.a.catalog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one BookCatalog from a directory document. Elements are matched
 * case-insensitively on the qualified name (qName).
 */
public class BookDirParser extends DefaultHandler {

    public BookCatalog getCurrentDir() {
        return currentDir;
    }

    /**
     * Null until the first Dir element; a later Dir replaces it, so only the last catalog in a
     * document is returned.
     */
    BookCatalog currentDir = null;

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    public void endDocument() throws SAXException {
        super.endDocument();
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    public void error(SAXParseException saxparseexception) throws SAXException {
        super.error(saxparseexception);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (qName.equalsIgnoreCase("Dir")) {
            currentDir = new BookCatalog();
            // Unlike element names, attribute names are looked up by exact qName, so their case
            // and spelling must match, "totalchatper" included.
            currentDir.bookId = CatalogRegistry.parseIntOr(attributes
                    .getValue("id"), 0);
            currentDir.bookName = attributes.getValue("name");
            currentDir.totalChapters = CatalogRegistry.parseIntOr(attributes
                    .getValue("totalchatper"), 0);
            currentDir.billingType = CatalogRegistry.parseIntOr(attributes
                    .getValue("billingType"), 0);
            return;
        }
        if (currentDir != null && qName.equalsIgnoreCase("VolumeInfo")) {
            // The return value is ignored; the chapterInfo branch below takes whatever volume then
            // sits last in volumes.
            currentDir.findVolume(attributes.getValue("name"));
            return;
        }
        // Every chapterInfo is also counted, so totalChapters ends as the larger of the "totalchatper"
        // attribute and the number of chapterInfo elements.
        if (qName.equalsIgnoreCase("chapterInfo")) {
            // The item findChapter returns for this id has its fields overwritten one by one
            // below.
            ChapterItem chapteritem = currentDir.findChapter(CatalogRegistry.parseIntOr(attributes.getValue("id"), 0));
            chapteritem.name = attributes.getValue("name");
            chapteritem.forwardId = CatalogRegistry.parseIntOr(attributes.getValue("forwardchapterid"), 0);
            chapteritem.nextId = CatalogRegistry.parseIntOr(attributes.getValue("nextChapterID"), 0);
            chapteritem.type = CatalogRegistry.parseIntOr(attributes
                    .getValue("type"), 0);
            // chapters belong to the most recently declared volume
            Volume volume = (Volume) currentDir.volumes.get(-1 + currentDir.volumes.size());
            // A null last entry only skips the volume link; the chapter still joins the flat list.
            if (volume != null) {
                chapteritem.volumeName = volume.name;
                volume.chapters.add(chapteritem);
            }
            currentDir.chapters.add(chapteritem);
            // Example: with totalchatper="120" and 3 chapterInfo elements the total stays 120;
            // with the attribute absent (0) it becomes 3.
            currentDir.totalChapters = Math.max(currentDir.totalChapters, currentDir.chapters.size());
        }
    }
}
