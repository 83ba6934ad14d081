/*
 * Holds one feature entry, built either from a JSON object, reading one key per field through
 * JsonUtil, or from a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: an int id followed by twelve strings. CREATOR rebuilds instances through
 * FeatureListModelCreator.
 */
package jb.activity.mbook.business.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * 专题列表对象
 * 
 */
public class FeatureListModel implements Parcelable {
	
	private int id;//专题id
	private String title;//专题标题
	private String subtitle;//副标题
	private String number;//专题期号
	private String pubtime;//出版日期
	private String summary;//专题概要
	private String editor;//编辑者
	private String image;//专题图片
	private String bookids;//专题书籍id串
	private String platform;//平台
	private String csid;//频道Id
	private String bigImg;//专题列表大图
	private String href;//h5地址
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
	 * place but not the other shifts every later string.
	 */
	protected FeatureListModel(Parcel in) {
		id = in.readInt();
		title = in.readString();
		subtitle = in.readString();
		number = in.readString();
		pubtime = in.readString();
		summary = in.readString();
		editor = in.readString();
		image = in.readString();
		bookids = in.readString();
		platform = in.readString();
		csid = in.readString();
		bigImg = in.readString();
		href = in.readString();
	}
	
	//JSON转换成专题列表对象
	public FeatureListModel(JSONObject json) {
		// A null object leaves id at 0 and every string field null.
		if (json != null) {
			id = JsonUtil.getInt("id", json);
			title = JsonUtil.getString("title", json);
			subtitle = JsonUtil.getString("subtitle", json);
			number = JsonUtil.getString("number", json);
			pubtime = JsonUtil.getString("pubtime", json);
			summary = JsonUtil.getString("summary", json);
			editor = JsonUtil.getString("editor", json);
			image = JsonUtil.getString("image", json);
			bookids = JsonUtil.getString("bookids", json);
			platform = JsonUtil.getString("platform", json);
			csid = JsonUtil.getString("csid", json);
			// The JSON key big_img feeds bigImg, which is the cover FeatureListAdapter shows.
			bigImg = JsonUtil.getString("big_img", json);
			href = JsonUtil.getString("href", json);
		}
	}
	
	public int getId(){
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * The issue number is kept as a string, just as it is read from the number key.
	 */
	public String getNumber() {
		return number;
	}

	public String getSummary() {
		return summary;
	}

	@Override
	public int describeContents() {
		// 0 means the written data holds no file descriptors.
		return 0;
	}
	
	public String getBigImg(){
		return bigImg;
	}
	
	public String getHref(){
		return href;
	}

	@Override
	public String toString() {
		return "FeatureListModel{" +
				"feature_id='" + id + '\'' +
				", feature_title='" + title + '\'' +
				", feature_subtitle='" + subtitle + '\'' +
				", feature_number='" + number + '\'' +
				", feature_pubtime='" + pubtime + '\'' +
				", feature_summary='" + summary + '\'' +
				", feature_editor='" + editor + '\'' +
				", feature_imgSrc='" + image + '\'' +
				", feature_bookids='" + bookids + '\'' +
				", feature_platform='" + platform + '\'' +
				", feature_csid='" + csid + '\'' +
				", feature_big_img='" + bigImg + '\'' +
				", feature_href='" + href + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(number);
		dest.writeString(pubtime);
		dest.writeString(summary);
		dest.writeString(editor);
		dest.writeString(image);
		dest.writeString(bookids);
		dest.writeString(platform);
		dest.writeString(csid);
		dest.writeString(bigImg);
		dest.writeString(href);
	}
	
	/**
	 * Android looks up this static field by the name CREATOR when it unparcels, so the field must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new FeatureListModelCreator();

}
