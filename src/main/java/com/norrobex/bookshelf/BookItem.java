/*
 * Holds one shelf book's fields, filled by setters and read by the shelf grid. The type code
 * drives the kind tests such as isOnline and isChapterBook. Version, chapterIndex and progress
 * give the update and reading state. setSeriesId is the only setter that does more: it also looks
 * up the shelf record to take its saved chapter.
 */
package com.norrobex.bookshelf;

import com.norrobex.database.BookDataManager;

import java.util.Date;

/**
 * 书架上的一本书（由 CloudSyncManager 从书籍记录生成）。type: 1 本地文件, 2 整本下载, 3 网络书,
 * 4 CMRead 书, 5 漫画。
 */
public class BookItem {

    private String title;
    private String extra;
    private Date updateTime;
    private String category;
    private int fwi;
    private int pid;
    private String path;
    private String cover;
    private String filePath;
    private boolean paid;
    private int progress;
    private int bookId;
    private int type;
    private boolean demo;
    private int version;
    private boolean flagged;
    private long seriesId;
    /**
     * Starts as an empty string rather than null.
     */
    private String author = "";
    private int chapterIndex;
    private int chapterOffset;
    private int comicId;
    private String url;
    /**
     * Batch-selection mark, separate from the stored book data.
     */
    private boolean selected;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFwi(int fwi) {
        this.fwi = fwi;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** 在线书（非本地文件） */
    public boolean isOnline() {
        // Any type but 1 counts, including 0 when setType was never called.
        return type != 1;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getAuthor() {
        return author;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }

    public int getComicId() {
        return comicId;
    }

    public String getUrl() {
        return url;
    }

    /** seriesId: the shelf record; the chapter being read is its saved place */
    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
        // Reads the record's saved chapter, so the record for seriesId must already exist in
        // BookDataManager.
        chapterIndex = BookDataManager.getInstance().getById(seriesId).chapter;
    }

    // The shelf grid (BookShelfAdapter) shows the item through these.

    public String getName() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /** A store book (not a local file): its chapters are downloaded by ChapterManager. */
    public boolean isCloudBook() {
        // Same test as isOnline.
        return type != 1;
    }

    /** A store book read chapter by chapter. */
    public boolean isChapterBook() {
        return type == 3;
    }

    /** A store book downloaded whole. */
    public boolean isWholeBook() {
        return type == 2;
    }

    /** A CMRead book or a comic. */
    public boolean isOtherOnlineBook() {
        return type == 4 || type == 5;
    }

    public boolean isRead() {
        // Any progress above 0 counts as started.
        return progress > 0;
    }

    /** Chapters: the book has as many as its version tells; chapterIndex is the one being read. */
    public int getFileSize() {
        // Returns version, which is treated here as the chapter count.
        return version;
    }

    public int getOffset() {
        return chapterIndex;
    }

    public boolean hasUpdate() {
        // E.g. version 120 with chapterIndex 118 means new chapters exist; equal values mean none.
        return version > chapterIndex;
    }

    public int getUnreadPercent() {
        // Expects progress in 0..100, e.g. 35 gives 65.
        return 100 - progress;
    }

    public int getDownloadId() {
        return bookId;
    }

    /** The name of a store book's cover on the server. */
    public String getBookKey() {
        return String.valueOf(bookId);
    }

    /** A book with its own cover picture shows the full cover, others the thumbnail. */
    public boolean useFullCover() {
        // A null or empty cover falls back to the thumbnail.
        return cover != null && cover.length() > 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
