/*
 * Builds the query strings appended to recharge and payment page urls, mixing the caller's order
 * ids with AppConfig values, the current network name, the skin title colour and flags for certain
 * installed packages. buildRechargeUrl is the main path: it adds its own parameters, then calls
 * appen for the package flags. buildRechargeUrlWithText extends that result. The two boolean
 * helpers decide whether a url, or a WebView's current page, belongs to the configured server
 * prefix.
 */
package com.norrobex.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import com.chick.read.NorroBexApplication;
import com.norrobex.AppConfig;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class RechargeUrlBuilder {

	/**
	 * Maps the active network's extra info to 0, 1 or 2: a null extra info gives 0, "cmwap" gives
	 * 1, and "3gnet" or "3gwap" give 0. Any other name, or any exception such as a missing active
	 * network, leaves the default 2.
	 */
	private static int getNetworkKind(Context context) {
		int kind = 2;
		try {
			ConnectivityManager cnnm = (ConnectivityManager) context.getSystemService("connectivity");
			String netType = cnnm.getActiveNetworkInfo().getExtraInfo();
			if (netType == null) {
				return 0;
			}

			String temp = netType.toLowerCase();
			if (temp.equals("cmwap"))
				kind = 1;
			else if (temp.equals("3gnet"))
				kind = 0;
			else if (temp.equals("3gwap"))
				kind = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kind;
	}
	
	
	
	public static String buildRechargeUrl(String url, String orderid, String orderid_topup, Context context)
	{
		if(url == null)
		{
			return null;
		}
		int networkKind = getNetworkKind(context);
		// Folding 2 into 1 means only results of 0 produce p_easyrecharge=0; an unrecognised
		// network name, for example, ends as p_easyrecharge=1.
		if (networkKind == 2) {
			networkKind = 1;
		}
		
		StringBuffer buf = new StringBuffer(url);
		int index = url.indexOf('?');
		if (-1 == index) {
			buf.append('?');
		} else {
			buf.append('&');
		}
		buf.append ("p_softid").append('=').append ("12");
		buf.append ('&');
		buf.append ("p_orderid").append ('=').append (orderid);
		buf.append ('&');
		buf.append ("p_orderid_topup").append ('=').append (orderid_topup);
		buf.append ('&');
		buf.append ("p_amt").append ('=').append (1);
		buf.append ('&');
		buf.append ("p_ordername").append ('=').append ("norrobex");
		buf.append ('&');
		buf.append ("p_userid").append ('=').append (AppConfig.getUserId());
		buf.append ('&');
		buf.append ("p_easyrecharge").append ('=');
		if(networkKind == 1)
		{
			buf.append(1);
		}
		else 
		{
			buf.append(0);
		}
		buf.append ('&');
		// The whole original url, including its own query, is repeated as p_url.
		buf.append ("p_url").append ('=').append (url);
		buf.append ('&');
		buf.append ("version").append ('=').append (AppConfig.versionName);
		buf.append ('&');
		buf.append ("versioncode").append ('=').append (AppConfig.versionCode);
		buf.append ('&');
		buf.append ("vps").append ('=').append (AppConfig.vps);
		
		buf.append ('&');
		buf.append ("channel").append ('=').append (AppConfig.channel);
		
		buf.append ('&');
		buf.append ("prdtype").append ('=').append (AppConfig.getProductType());
		
		// Unlike the other values, netOp carries its separator inside the literal.
		buf.append ("&netOp=").append(AppConfig.netOp);
		
		if(AppConfig.lineOff)
		{
			buf.append('&');
			buf.append("line").append('=').append("off");
		}
		
		if(AppConfig.getProductType().equals("abroad"))
		{
			buf.append('&');
			buf.append("isAbroad").append('=').append("on");
		}
		
		
		// Each of these fields is added only while logged in and only if non-null, so either one
		// may be absent.
		if (AppConfig.alipayLoggedIn) {
			if (AppConfig.alipayUserId != null) {
				buf.append("&alipay_UserId=").append(AppConfig.alipayUserId);
			}
			if (AppConfig.alipayAuthCode != null) {
				buf.append("&alipay_authCode=").append(AppConfig.alipayAuthCode);
			}
		}
		
		
		if(AppConfig.imsi != null && AppConfig.imsi.length() != 0)
		{
			buf.append("&imsi=").append(AppConfig.imsi);
		}
		
		buf.append("&mac=").append(AppConfig.mac);
		
		buf.append("&mlocale=").append(NorroBexApplication.getLanguage());
		
		buf.append("&titlecolor=").append(SkinManager.getTitleColor(context));
		// The package flags go last, after titlecolor.
		appen(buf, context);
		return buf.toString();
	}
	
	public static String buildRechargeUrlWithText(String url, String orderid, String orderid_topup, Context context, int showtype, String showtext)
	{
		// url must be non-null: a null url makes buildRechargeUrl return null, and the
		// StringBuffer constructor then throws.
		StringBuffer buf = new StringBuffer(RechargeUrlBuilder.buildRechargeUrl(url, orderid, orderid_topup, context));
		
		buf.append('&');
		buf.append("showtype").append('=').append(showtype);
		
		buf.append('&');
		buf.append("showtext").append('=').append(showtext);
		
		return buf.toString();
	}
	
	public static String buildAlipayUrl(String url, String orderid, String amount, String version)
	{
		if(url == null)
		{
			return null;
		}
		
		StringBuffer buf = new StringBuffer(url);
		int index = url.indexOf('?');
		if (-1 == index) {
			buf.append('?');
		} else {
			buf.append('&');
		}
		// p_amt stays fixed at 1 while the caller's amount goes in orderAmount. alipay_uid is
		// appended unconditionally, so a null id appears as the text "null".
		return buf.append("p_softid").append('=').append("12")
				.append('&').append("p_orderid").append('=').append(orderid)
				.append('&').append("p_amt").append('=').append(1)
				.append('&').append("p_ordername").append('=').append("norrobex")
				.append('&').append("p_userid").append('=').append(AppConfig.getUserId())
				.append('&').append("orderAmount").append('=').append(amount)
				.append('&').append("version").append('=').append(version)
				.append('&').append("p_url").append('=').append(url)
				.append('&').append("vps").append('=').append(AppConfig.vps)
				.append('&').append("channel").append('=').append(AppConfig.channel)
				.append('&').append("versioncode").append('=').append(AppConfig.versionCode)
				.append('&').append("alipay_uid").append('=').append(AppConfig.alipayUserId)
				.toString();
	}
	
	public static void appen(StringBuffer buf, Context context)
	{
		PackageManager pm = context.getPackageManager(); 
		List<PackageInfo> packageinfos = pm.getInstalledPackages(0);
		
		// Every installed package is checked, so if both names in the first test are installed,
		// hasAlipay is appended twice. The continue skips the wechat test for a package that has
		// already matched.
		for(int i = 0; i < packageinfos.size(); i++)
		{
			PackageInfo pi = packageinfos.get(i);
			if(pi.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone") || pi.packageName.equalsIgnoreCase("com.alipay.android.app") ) 
			{
				buf.append('&');
				buf.append("hasAlipay").append('=').append("1");
				continue;
			}
			if(pi.packageName.equalsIgnoreCase("com.tencent.mm"))
			{
				buf.append('&');
				buf.append("haswechat").append('=').append("1");
			}
		}
	}

	public static boolean startsWithPrefix(String url) {
		// True only when the prefix sits at position 0; a null url gives false without reading the
		// config.
		return url != null && url.indexOf(AppConfig.serverConfig.getUrlPrefix()) == 0;
	}

	/** 页面是否本应用服务器（AppConfig 的主机）的：打电话、发短信、下载只替这样的页面做。页面地址在界面线程上读 */
	public static boolean isServerPage(Activity activity, final WebView webView) {
		// The url is read inside a task run on the UI thread, and get() blocks the caller until
		// the task has run. When called from the UI thread, runOnUiThread runs it at once, so
		// get() returns without waiting.
		FutureTask<String> pageUrl = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return webView.getUrl();
			}
		});
		activity.runOnUiThread(pageUrl);
		try {
			// Hosts are compared ignoring case, so differences in scheme, port or path don't
			// matter. A null host, or any exception while waiting or parsing, gives false.
			String host = Uri.parse(pageUrl.get()).getHost();
			return host != null && host.equalsIgnoreCase(Uri.parse(AppConfig.serverConfig.getUrlPrefix()).getHost());
		} catch (Exception e) {
			return false;
		}
	}

}
