/*
 * Holds one book of a list, filled from its JSON object, from an id, name and author, or from a
 * Parcel. Many getters are second names for the same field, so getCategory, getTypeName and
 * getType read one value, and a setter changes what all of that field's names return. The cover
 * getters build an ImageInfo from the book id and cover URL on each call. writeToParcel and the
 * Parcel constructor move every field and must keep the same order.
 */
package com.norrobex.protocol.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书籍信息: one book of a book list (rank, category, free, announced, sign-in recommendation...).
 * Handed to the introduction screen as a Parcelable extra.
 */
public class BookInfo implements Parcelable {

	private int bookId;
	/**
	 * Strings start empty and tags starts as an empty array, so the no-argument and three-argument
	 * constructors leave the fields they do not set non-null.
	 */
	private String bookName = "";
	private String author = "";
	private String category = "";
	private String detail = "";
	private String price = "";
	private int freeFlag;
	private int specialFlag;
	private int vip;
	/** 1 = html (web) book */
	public int bookType;
	/** 2 = finished */
	private int serialState;
	private float score;
	private long readCount;
	private String newestTime = "";
	private String latestChapter = "";
	private int commentCount;
	public String coverUrl = "";
	private String[] tags = new String[0];
	private String reportUrl = "";

	public BookInfo() {
	}

	public BookInfo(int bookId, String bookName, String author) {
		this.bookId = bookId;
		this.bookName = bookName;
		this.author = author;
	}

	/**
	 * Each key replaces the initial default with whatever JsonUtil returns for it, including for a
	 * missing key.
	 */
	public BookInfo(JSONObject json) {
		bookId = JsonUtil.getInt("bookid", json);
		bookName = JsonUtil.getString("bookname", json);
		author = JsonUtil.getString("author", json);
		category = JsonUtil.getString("category", json);
		detail = JsonUtil.getString("detail", json);
		price = JsonUtil.getString("price", json);
		freeFlag = JsonUtil.getInt("freeflag", json);
		specialFlag = JsonUtil.getInt("specialflag", json);
		bookType = JsonUtil.getInt("booktype", json);
		serialState = JsonUtil.getInt("serialstate", json);
		score = JsonUtil.getFloat("score", json);
		readCount = JsonUtil.getLong("readcount", json);
		newestTime = JsonUtil.getString("newesttime", json);
		latestChapter = JsonUtil.getString("latestchapter", json);
		commentCount = JsonUtil.getInt("commentcount", json);
		coverUrl = JsonUtil.getString("cover", json);
		reportUrl = JsonUtil.getString("report", json);
		JSONArray array = JsonUtil.getArray("tags", json);
		// Without a "tags" array the empty default stays. optString does not throw on an entry, so
		// every position still gets a string.
		if (array != null) {
			tags = new String[array.length()];
			for (int i = 0; i < tags.length; i++) {
				tags[i] = array.optString(i);
			}
		}
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/** The category name. */
	public String getCategory() {
		return category;
	}

	public String getTypeName() {
		return category;
	}

	public String getType() {
		return category;
	}

	/** The book's introduction text. */
	public String getDetail() {
		return detail;
	}

	public String getBrief() {
		return detail;
	}

	public String getSummary() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/** Whole-book price in the app's coins, as text; "0" = free. */
	public String getPrice() {
		return price;
	}

	public void setAllPrice(float allPrice) {
		// A whole value drops its fraction, so 12.0f becomes "12", while 12.5f stays "12.5".
		this.price = allPrice == (int) allPrice ? String.valueOf((int) allPrice) : String.valueOf(allPrice);
	}

	/** 1 = free for a limited time */
	public int getFreeFlag() {
		return freeFlag;
	}

	public int getFreeType() {
		return freeFlag;
	}

	/**
	 * Writes the same field that getFreeFlag and getFreeType read.
	 */
	public void setIsFree(int isFree) {
		this.freeFlag = isFree;
	}

	/** 1 = special offer */
	public int getSpecialFlag() {
		return specialFlag;
	}

	public int getSpecial() {
		return specialFlag;
	}

	public void setIsVip(int isVip) {
		this.vip = isVip;
	}

	public int getBookType() {
		return bookType;
	}

	public int getHtmlType() {
		return bookType;
	}

	public int getChapterType() {
		return bookType;
	}

	public int getSerialState() {
		return serialState;
	}

	public int getStatus() {
		return serialState;
	}

	public float getScore() {
		return score;
	}

	public long getReadCount() {
		return readCount;
	}

	public String getNewestTime() {
		return newestTime;
	}

	public String getLatestChapter() {
		return latestChapter;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCover(String url) {
		this.coverUrl = url;
	}

	public ImageInfo getCover() {
		// A new ImageInfo is made on each call from the book id as text and coverUrl, so setCover
		// changes what later calls return.
		return new ImageInfo(String.valueOf(bookId), coverUrl, null);
	}

	public ImageInfo getCoverInfo() {
		return getCover();
	}

	public ImageElement getCoverImage() {
		return getCover();
	}

	public ImageElement getImageElement() {
		return getCover();
	}

	public String getCoverUrl(Context context) {
		return getCover().getUrl(context);
	}

	/** The server's report of this book being shown, or null when it has none. */
	public ReportInfo getReportInfo() {
		// Null or empty report text gives null; otherwise a new ReportInfo is made on each call.
		return reportUrl == null || reportUrl.length() == 0 ? null : new ReportInfo(reportUrl);
	}

	public String[] getTags() {
		return tags;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Nineteen values are written in a fixed order, and BookInfo(Parcel) reads them back in
	 * exactly this order. Adding, removing or moving a field here needs the same change there, or
	 * every later field reads the wrong value.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(bookId);
		out.writeString(bookName);
		out.writeString(author);
		out.writeString(category);
		out.writeString(detail);
		out.writeString(price);
		out.writeInt(freeFlag);
		out.writeInt(specialFlag);
		out.writeInt(vip);
		out.writeInt(bookType);
		out.writeInt(serialState);
		out.writeFloat(score);
		out.writeLong(readCount);
		out.writeString(newestTime);
		out.writeString(latestChapter);
		out.writeInt(commentCount);
		out.writeString(coverUrl);
		// writeStringArray keeps the array's length, which createStringArray uses to rebuild it.
		out.writeStringArray(tags);
		out.writeString(reportUrl);
	}

	/**
	 * Android looks up this public static field by name to rebuild a BookInfo that was passed as
	 * an extra.
	 */
	public static final Parcelable.Creator<BookInfo> CREATOR = new BookInfoCreator();

	/**
	 * Package-private so BookInfoCreator can call it; its reads mirror writeToParcel step for
	 * step.
	 */
	BookInfo(Parcel in) {
		bookId = in.readInt();
		bookName = in.readString();
		author = in.readString();
		category = in.readString();
		detail = in.readString();
		price = in.readString();
		freeFlag = in.readInt();
		specialFlag = in.readInt();
		vip = in.readInt();
		bookType = in.readInt();
		serialState = in.readInt();
		score = in.readFloat();
		readCount = in.readLong();
		newestTime = in.readString();
		latestChapter = in.readString();
		commentCount = in.readInt();
		coverUrl = in.readString();
		tags = in.createStringArray();
		reportUrl = in.readString();
	}
}
