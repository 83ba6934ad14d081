/*
 * Holds one book of a feature, filled from a JSON object by reading one key per field through
 * JsonUtil. Getters exist for the id, name, author, detail, medium cover, full price and the VIP
 * and free flags. FeatureDetailAdapter reads the name, author, detail and medium cover. toString
 * prints every field.
 */
package jb.activity.mbook.business.feature;

import org.json.JSONException;
import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

/**
 * 专题包含书籍实体
 * 
 */

public class FeatureDetailModel {
	
	private int bookId;//书籍id
	private String bookName;//书籍名称
	private String author;//作者
	private String imgSrc;//小图尺寸的封面图片地址
	private String detail;//描述
	private int status;//状态
	private String source;//来源
	private int sourceId;//来源Id
	private String type;//类型
	private int typeId;//类型Id
	private float price;//价格
	private float allPrice;//全本价格
	private int newestId;//最新章节Id
	private String newestName;//最新章节名称
	private String newestTime;//最新章节上传时间
	private int isVip;//是否vip
	private int isFree;//是否免费
	private String wordSum;//字数
	private String vipWordSum;//vip章节字数
	private String readAllCount;//阅读总数
	private String comCount;
	private float unitPrice;//单价
	private int btnStatus;//按钮状态
	private String imageMid;//中图尺寸的封面图片
	private String imageHigh;//大图尺寸的封面图片
	
	//Json转成专题内容包含的书籍实体对象
	public FeatureDetailModel(JSONObject json) throws JSONException {
		// A null object leaves every field at its Java default: 0 for ints, 0.0 for floats and
		// null for strings, so the string getters return null.
		if (json != null) {
			bookId = JsonUtil.getInt("bookid", json);
			bookName = JsonUtil.getString("bookname", json);
			author = JsonUtil.getString("author", json);
			imgSrc = JsonUtil.getString("imgsrc", json);
			detail = JsonUtil.getString("detail", json);
			status = JsonUtil.getInt("status", json);
			source = JsonUtil.getString("source", json);
			sourceId = JsonUtil.getInt("sourceid", json);
			type = JsonUtil.getString("type", json);
			typeId = JsonUtil.getInt("typeid", json);
			price = JsonUtil.getFloat("price", json);
			allPrice = JsonUtil.getFloat("allprice", json);
			newestId = JsonUtil.getInt("newestid", json);
			newestName = JsonUtil.getString("newestname", json);
			newestTime = JsonUtil.getString("newesttime", json);
			isVip = JsonUtil.getInt("isvip", json);
			isFree = JsonUtil.getInt("isfree", json);
			wordSum = JsonUtil.getString("wordsum", json);
			// Keys are matched exactly, so the mixed-case VipWordSum and btnStatus must be spelled
			// as they appear in the JSON.
			vipWordSum = JsonUtil.getString("VipWordSum", json);
			readAllCount = JsonUtil.getString("readallcount", json);
			comCount = JsonUtil.getString("comcount", json);
			unitPrice = JsonUtil.getFloat("unitprice", json);
			btnStatus = JsonUtil.getInt("btnStatus", json);
			imageMid = JsonUtil.getString("imagemid", json);
			imageHigh = JsonUtil.getString("imagehigh", json);
		}
	}
	
	//获取书籍id
	public int getBookId(){
		return bookId;
	}
	
	//获取书籍名称
	public String getBookName() {
		return bookName;
	}
	
	//获取书籍作者
	public String getAuthor() {
		return author;
	}
	
	//获取描述
	public String getDetail() {
		return detail;
	}
	
	//获取全本价格
	public float getAllPrice(){
		return allPrice;
	}
	
	//获取中图封面
	public String getImageMid(){
		return imageMid;
	}
	
	//获取是否vip
	public int getIsVip(){
		// Returns the raw int from the isvip key rather than a boolean; the meaning of each value
		// comes from the JSON.
		return isVip;
	}
	
	//获取是否免费
	public int getIsFree(){
		// Like getIsVip, this returns the raw int read from the isfree key.
		return isFree;
	}
	
	@Override
	public String toString() {
		// Strings are wrapped in single quotes and numbers are printed bare, e.g. bookid=12,
		// price=9.9; imageHigh appears under the label imageHeight.
		return "FeatureDetailModel{" +
				"bookid=" + bookId +
				", bookname='" + bookName + '\'' +
				", author='" + author + '\'' +
				", imgsrc='" + imgSrc + '\'' +
				", detail='" + detail + '\'' +
				", status=" + status +
				", source='" + source + '\'' +
				", sourceid=" + sourceId +
				", type='" + type + '\'' +
				", typeid=" + typeId +
				", price=" + price +
				", allprice=" + allPrice +
				", newestid=" + newestId +
				", newestname='" + newestName + '\'' +
				", newesttime='" + newestTime + '\'' +
				", isvip=" + isVip +
				", isfree=" + isFree +
				", wordsum='" + wordSum + '\'' +
				", vipwordsum='" + vipWordSum + '\'' +
				", readallcount='" + readAllCount + '\'' +
				", comcount='" + comCount + '\'' +
				", unitprice=" + unitPrice +
				", btnStatus=" + btnStatus +
				", imageMid='" + imageMid + '\'' +
				", imageHeight='" + imageHigh + '\'' +
				'}';
	}

}
