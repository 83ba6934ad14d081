/*
 * Declares, as abstract void methods, every operation a concrete bridge must supply. These cover
 * title bar text, color and visibility, version checks, page navigation and closing, SMS and phone
 * calls, several payment entry points, device and channel identifiers, downloads, comic records,
 * and comment paging, replies and praise. Since nothing returns a value, an answer such as a
 * version or a balance has to reach the caller by some path other than a return.
 */
package com.norrobex.recharge;

public abstract class JsBridge {
	
	public abstract void getGGNum();
	
	public abstract void setTitleVisible(int visible);
	
	public abstract void setTitleText(String title);
	
	public abstract void setTitleColor(String color);
	
	public abstract void setTitleViewColor(String color);
	
	public abstract void setTitleTextWithAlign(String title,int align);
	
	public abstract void showOpringTip();
	
	public abstract void closeOpringTip(String text);
	
	public abstract void checkVersion(int version);
	
	public abstract void startLoginActivity();
	
	
	public abstract void getVersion();
	
	public abstract void jumpInto(String url);
	
	public abstract void close();
	
	public abstract void sms(String number,String text,String sucText,String failText);
	
	public abstract void smsBg(String number,String text,String sucText,String failText);
	
	public abstract void SmsRegex(String number,String text,String regex);
	
	public abstract void call(String number);
	
	public abstract void googlePlayPay(String productId,String developerPayLoad);
	
	public abstract void getIMEI();
	
	public abstract void getChannel();
	
	public abstract void getIMSI();
	
	public abstract void download(String text,String url);
	
	public abstract void startComicIntroActivity(String comicId,String source);
	
	public abstract void setComicRecord(String comicId,String chapterId);
	
	/**
	 * The callback is taken as a String; this is the only method here that is given one.
	 */
	public abstract void getBalance(String callback);
	
	public abstract void WxPay(String partnerid,String noncestr,String timestamp,String prepayid);
	
	public abstract void WxPayV3(String appId,String noncestr,String timestamp,String prepayid);
	
	public abstract void startRechargeActivity();
	
	public abstract void AliPay(String chargeValue,String orderId);
	
	public abstract void AliPayNew(String orderInfo);
	
	public abstract void WapPay(String url,String orderId,String orderIdTopup);
	
	public abstract void startRechargeActivityWithFigure(int referer);
	
	/**
	 * page and per_page are plain ints with no range set here, so any bounds checks belong to the
	 * implementation.
	 */
	public abstract void getCommentsData(String bookId,int page,int per_page);
	
	public abstract void submitReplyComment(String topicId,String commentId,String content);
	
	public abstract void praise(String topicId,String commentId);
	
	public abstract void fortumoPay(String paymentCode);
}
