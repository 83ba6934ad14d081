/*
 * Builds the order POST data that the CMRead SDK expects. A CRC32 checksum over the gg value,
 * content id and chapter id is combined with a timestamp, the SDK redirect URI and a query string
 * of billing parameters. The SDK's getOrderPostParamData then turns these into the final string.
 * When gg is null or empty no data is built and null is returned.
 */
package com.jb.cmreader;

import com.cmread.sdk.CMRead;
import com.norrobex.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public class CmrUtils {

	/**
	 * 计算出CRC32验证码，建议该函数在线程内计算，不要在UI线程内计算
	 * 
	 * @param gg
	 *            colorreader充值参数中的gg值
	 * @param bid
	 *            求bid的CRC32码
	 * @param cids
	 *            求cids的CRC32码
	 * @return 返回值即为CRC32的值
	 */
	public static long computeCrc(String gg, String bid, String cids) {
		CRC32 crc32 = new CRC32();
		StringBuffer sb = new StringBuffer();
		// A null or empty piece is replaced by a placeholder character, so it still adds to the
		// checksum input.
		if (gg != null && !"".equals(gg)) {
			sb.append(gg);
		} else {
			sb.append("&");
		}

		if (bid != null && !"".equals(bid)) {
			sb.append(bid);
		} else {
			sb.append("^");
		}
		if (cids != null && !"".equals(cids)) {
			sb.append(cids);
		} else {
			sb.append("@");
		}
		// A fixed suffix follows the three pieces. For example gg "a", a null bid and cids "c"
		// hash "a^c&^@".
		sb.append("&").append("^").append("@");
		// getBytes uses the platform default charset, so non-ASCII input is hashed in that
		// encoding.
		crc32.update(sb.toString().getBytes());
		return crc32.getValue();
	}

	// 去掉版本号中的点，把各段拼接起来
	private static String joinSegments(String version) {
		// Null or empty gives null, which makes buildOrderPostData leave out verid. Otherwise
		// "1.2.3" gives "123".
		if (version == null || "".equals(version)) {
			return null;
		}
		String[] arr = version.split("\\.");
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		for (int i = 0; i < arr.length; i++) {
			sb.append(arr[i]);
		}
		return sb.toString();
	}

	/**
	 * 创建订购相关参数信息
	 */
	public static String buildOrderPostData(String contentId, String chapId,
			String chargeMode, String bookName, String chapterName) {
		String postData = null;
		
		//计算CRC32验证码
		String bid = String.valueOf(computeCrc(AppConfig.getGg(),
				contentId, chapId));
		//创建时间戳参数
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		//获取重定向URI
		String redirectUri = CMRead.getInstance().getRedirectUri();

		// The checksum and timestamp above are computed even when this check fails and null is
		// returned.
		if (AppConfig.getGg() != null && !"".equals(AppConfig.getGg())) {
			//实例化请求参数
			HashMap params = new HashMap();
			//应用标识
			params.put("client_id", CMRead.getInstance()
					.getClientID());
			
			//Colorreader计费参数中的gg值
			params.put("gg", AppConfig.getGg());
			
			//传递到计费流程当中的业务标识
			params.put("chargeMode", chargeMode);
			
			//计费回调需要的渠道参数
			params.put("channel", AppConfig.channel);
			
			//计费回调需要的版本参数
			if (joinSegments(AppConfig.version) != null) {
				params.put("verid", joinSegments(AppConfig.version));
			}
			
			// 书名参数通过URLEncoder编码
			try {
				params.put("bookname", URLEncoder.encode(bookName, "UTF-8"));
				params.put("menuname", URLEncoder.encode(chapterName, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The billing parameters become one string, which the SDK receives as its params
			// argument.
			String params_str = CmrUtils.buildQueryString(params);
			String params_post = params_str;
			String clientId = CMRead.getInstance().getChannelCode();
			postData = CMRead.getInstance().getOrderPostParamData(bid,
					timestamp, contentId, chapId, redirectUri, params_post,
					"ok", clientId);
			
		}
		return postData;
	}

	/**
	 * Prepends AppConfig.paramPrefix, then joins key=value pairs with "&". For example {a=1, b=2}
	 * gives prefix + "a=1&b=2", in HashMap iteration order, which is unspecified. An empty map
	 * gives the prefix alone. Values are not encoded here and must be Strings, or the cast throws.
	 * A null value is appended as "null".
	 */
	public static String buildQueryString(Map params) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.paramPrefix);

		if (params.size() > 0) {
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry e = (Map.Entry) iter.next();
				String key = (String) e.getKey();
				String value = (String) e.getValue();

				sb.append(key + "=" + value);
				if (iter.hasNext()) {
					sb.append("&");
				}
			}
		}

		return sb.toString();
	}
}
