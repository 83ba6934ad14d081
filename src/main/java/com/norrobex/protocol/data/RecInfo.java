/*
 * Builds one recommendation entry in one of three ways: from a JSON object, from a bare link
 * through parse, or back from a Parcel through RecInfoCreator. Every string field starts as "" and
 * labels as an empty array, so an entry made by the no-argument constructor starts with no null
 * strings. writeToParcel and the Parcel constructor must list the fields in the same order and
 * types, since a Parcel carries no names. A new field must be added at the same position in both.
 * position and clickCount come only from setters and the parcel, never from JSON.
 */
package com.norrobex.protocol.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐信息: one entry of a recommendation block (a book, a link, a banner picture, a tab...).
 * kind 1 is a book (bookid); other kinds open their link.
 */
public class RecInfo implements Parcelable {

	/**
	 * These defaults hold only for the no-argument constructor; the JSON constructor replaces each
	 * of them with JsonUtil's result.
	 */
	private String id = "";
	private int kind;
	private int type;
	private String name = "";
	private String title = "";
	private String description = "";
	private String author = "";
	private String category = "";
	private String detail = "";
	private String infoText = "";
	private int bookId;
	private String bookName = "";
	private String imageUrl = "";
	private String iconUrl = "";
	private String linkUrl = "";
	private int displayType;
	private String dotType = "";
	private String latestChapter = "";
	private String flag = "";
	private String flagUrl = "";
	private String couponType = "";
	private String couponText = "";
	private float searchCount;
	/**
	 * Stays empty unless the JSON has a "labels" array, so callers can loop over it without a null
	 * check.
	 */
	private String[] labels = new String[0];
	private String priceType = "";
	private int freeType;
	private int giftFlag;
	private int htmlFlag;
	private int status;
	private String reportUrl = "";
	private int position;
	private int clickCount;

	public RecInfo() {
	}

	public RecInfo(JSONObject json) {
		id = JsonUtil.getString("id", json);
		kind = JsonUtil.getInt("kind", json);
		type = JsonUtil.getInt("type", json);
		name = JsonUtil.getString("name", json);
		title = JsonUtil.getString("title", json);
		description = JsonUtil.getString("description", json);
		author = JsonUtil.getString("author", json);
		category = JsonUtil.getString("category", json);
		detail = JsonUtil.getString("detail", json);
		infoText = JsonUtil.getString("infotext", json);
		bookId = JsonUtil.getInt("bookid", json);
		bookName = JsonUtil.getString("bookname", json);
		imageUrl = JsonUtil.getString("imageurl", json);
		iconUrl = JsonUtil.getString("iconurl", json);
		linkUrl = JsonUtil.getString("href", json);
		displayType = JsonUtil.getInt("displaytype", json);
		dotType = JsonUtil.getString("dottype", json);
		latestChapter = JsonUtil.getString("latestchapter", json);
		flag = JsonUtil.getString("flag", json);
		flagUrl = JsonUtil.getString("flagurl", json);
		couponType = JsonUtil.getString("coupontype", json);
		couponText = JsonUtil.getString("coupontext", json);
		searchCount = JsonUtil.getFloat("searchcount", json);
		priceType = JsonUtil.getString("pricetype", json);
		freeType = JsonUtil.getInt("freetype", json);
		giftFlag = JsonUtil.getInt("giftflag", json);
		htmlFlag = JsonUtil.getInt("htmlflag", json);
		status = JsonUtil.getInt("status", json);
		reportUrl = JsonUtil.getString("report", json);
		// Each element is read with optString, so a non-string entry becomes its text form instead
		// of failing the whole entry. For example, ["new", 5] gives {"new", "5"}.
		JSONArray array = JsonUtil.getArray("labels", json);
		if (array != null) {
			labels = new String[array.length()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = array.optString(i);
			}
		}
	}

	/**
	 * Fills the entry from a link alone: the link itself and its bookid and id parameters.
	 */
	public void parse(String link) {
		// The link is stored first, so linkUrl is set even when the link carries no usable
		// parameters.
		linkUrl = link;
		Uri uri = Uri.parse(link);
		// getQueryParameter works only on hierarchical URIs and throws on opaque ones such as
		// "mailto:a". Such links keep only linkUrl.
		if (uri.isHierarchical()) {
			String value = uri.getQueryParameter("bookid");
			// Only all-digit values are taken. "bookid=123" sets bookId to 123, while "bookid=12a"
			// or an empty value leaves the earlier bookId as it was.
			if (value != null && value.matches("\\d+")) {
				bookId = Integer.parseInt(value);
			}
			// id is replaced whenever the parameter is present, even as an empty value; when it is
			// absent, the earlier id stays.
			value = uri.getQueryParameter("id");
			if (value != null) {
				id = value;
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** 1 = a book */
	public int getKind() {
		return kind;
	}

	/** Content type: 22, 23 comics (latest chapter shown), 24 other works. */
	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getAuthor() {
		return author;
	}

	public String getCategory() {
		return category;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * Returns the same field as getDetail.
	 */
	public String getBrief() {
		return detail;
	}

	/** The line shown in place of the author for entries that are not books. */
	public String getInfoText() {
		return infoText;
	}

	public int getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Builds a new ImageInfo on each call, with imageUrl as the full-size image and iconUrl as the
	 * small one. imageUrl serves for both when iconUrl is empty.
	 */
	public ImageInfo getImage() {
		return new ImageInfo(id, imageUrl, iconUrl);
	}

	public ImageInfo getImageInfo() {
		return getImage();
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * getLink and getHref return the same field as getLinkUrl, the value read from the "href" key.
	 */
	public String getLink() {
		return linkUrl;
	}

	public String getHref() {
		return linkUrl;
	}

	public void setLinkUrl(String url) {
		this.linkUrl = url;
	}

	/** 1 = banner picture, 2 = large cover */
	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	/** Unread mark: "0" a dot, "1" a dot icon, anything else none. */
	public String getDotType() {
		return dotType;
	}

	public String getLatestChapter() {
		return latestChapter;
	}

	public String getFlag() {
		return flag;
	}

	public String getFlagUrl() {
		return flagUrl;
	}

	/** "0" or "1"; empty = no coupon */
	public String getCouponType() {
		return couponType;
	}

	public String getCouponText() {
		return couponText;
	}

	public float getSearchCount() {
		return searchCount;
	}

	public String[] getLabels() {
		return labels;
	}

	/** "0" = free */
	public String getPriceType() {
		return priceType;
	}

	public int getFreeType() {
		return freeType;
	}

	public int getGiftFlag() {
		return giftFlag;
	}

	public int getHtmlFlag() {
		return htmlFlag;
	}

	/** 1 = finished */
	public int getStatus() {
		return status;
	}

	/** The server's report of this entry being shown, or null when it has none. */
	public ReportInfo getReportInfo() {
		// A null or empty reportUrl gives null, so callers must check before calling send(); each
		// non-null result is a new ReportInfo.
		return reportUrl == null || reportUrl.length() == 0 ? null : new ReportInfo(reportUrl);
	}

	/** Where the entry was shown in its block. */
	public void setPosition(int position) {
		// Not part of the JSON: only callers set it, and the parcel carries it, like clickCount.
		this.position = position;
	}

	public void setClickCount(int count) {
		this.clickCount = count;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of writes here is the parcel format. Each write must match the read at the same
	 * position in RecInfo(Parcel), or every later field is read from the wrong bytes.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeInt(kind);
		out.writeInt(type);
		out.writeString(name);
		out.writeString(title);
		out.writeString(description);
		out.writeString(author);
		out.writeString(category);
		out.writeString(detail);
		out.writeString(infoText);
		out.writeInt(bookId);
		out.writeString(bookName);
		out.writeString(imageUrl);
		out.writeString(iconUrl);
		out.writeString(linkUrl);
		out.writeInt(displayType);
		out.writeString(dotType);
		out.writeString(latestChapter);
		out.writeString(flag);
		out.writeString(flagUrl);
		out.writeString(couponType);
		out.writeString(couponText);
		out.writeFloat(searchCount);
		// writeStringArray records the array length, which createStringArray reads back to rebuild
		// the array at the same size.
		out.writeStringArray(labels);
		out.writeString(priceType);
		out.writeInt(freeType);
		out.writeInt(giftFlag);
		out.writeInt(htmlFlag);
		out.writeInt(status);
		out.writeString(reportUrl);
		out.writeInt(position);
		out.writeInt(clickCount);
	}

	/**
	 * Android looks up this field by the exact name CREATOR when unmarshalling, so it must stay
	 * public, static and named so.
	 */
	public static final Parcelable.Creator<RecInfo> CREATOR = new RecInfoCreator();

	/**
	 * Package-private, so only RecInfoCreator and same-package code rebuild entries from a parcel.
	 * The reads follow the exact order of writeToParcel.
	 */
	RecInfo(Parcel in) {
		id = in.readString();
		kind = in.readInt();
		type = in.readInt();
		name = in.readString();
		title = in.readString();
		description = in.readString();
		author = in.readString();
		category = in.readString();
		detail = in.readString();
		infoText = in.readString();
		bookId = in.readInt();
		bookName = in.readString();
		imageUrl = in.readString();
		iconUrl = in.readString();
		linkUrl = in.readString();
		displayType = in.readInt();
		dotType = in.readString();
		latestChapter = in.readString();
		flag = in.readString();
		flagUrl = in.readString();
		couponType = in.readString();
		couponText = in.readString();
		searchCount = in.readFloat();
		labels = in.createStringArray();
		priceType = in.readString();
		freeType = in.readInt();
		giftFlag = in.readInt();
		htmlFlag = in.readInt();
		status = in.readInt();
		reportUrl = in.readString();
		position = in.readInt();
		clickCount = in.readInt();
	}
}
