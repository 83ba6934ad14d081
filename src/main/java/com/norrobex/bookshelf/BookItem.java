package com.norrobex.bookshelf;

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
    private String author = "";
    private int chapterIndex;
    private int chapterOffset;
    private int comicId;
    private String url;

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
}
