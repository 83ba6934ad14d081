/*
 * Joins name/value pairs as name=value separated by '&', in list order and without encoding, and
 * returns SignUtil's signature of that string.
 */
package com.jb.sign;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求串签名
 */
public class QuerySigner
{
	public static String buildSignedQuery(List params)
	{
		// 构建验签的参数串
		StringBuilder buffer = new StringBuilder();
		int i = 0;
		// The last pair is appended after the loop so no trailing '&' is added; for example, [a=1,
		// b=2] gives a=1&b=2.
		for (; i < params.size() - 1; i++)
		{
			buffer.append(((NameValuePair) params.get(i)).getName());
			buffer.append('=');
			buffer.append(((NameValuePair) params.get(i)).getValue());
			buffer.append('&');
		}
		buffer.append(((NameValuePair) params.get(i)).getName());
		buffer.append('=');
		buffer.append(((NameValuePair) params.get(i)).getValue());
		
		return SignUtil.sign(buffer.toString());
	}
}
