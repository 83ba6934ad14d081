/*
 * Builds HttpRequest objects that ask the server to send an SMS code and to check it. Each appends
 * URL-encoded query parameters to a server URL from AppConfig. Both requests carry the same fixed
 * FT_USER_SMSFID and FT_USER_FRID values.
 */
package com.jb.login;

import com.norrobex.AppConfig;
import com.norrobex.net.HttpRequest;
import com.norrobex.protocol.ProtocolType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SmsRequests
{
	public static HttpRequest requestSmsCode(String phoneNum)
	{
		StringBuffer buffer = new StringBuffer(AppConfig.serverUrls.getSmsDownUrl());
		appendSep(buffer);
		
		// Each later parameter name already includes its leading '&', and only the value is
		// encoded. Example: the phone "138 0000" gives FT_USER_MOBILE=138+0000.
		buffer.append(addParam("FT_USER_MOBILE", phoneNum))
			.append(addParam("&FT_USER_SMSFID", "3"))
			.append(addParam("&FT_USER_FRID", "1201"));
		
		HttpRequest req = new HttpRequest(buffer.toString(), ProtocolType.SMS_DOWN_PARSER);
		return req;
	}
	
	public static HttpRequest verifySmsCode(String phoneNum, String email, 
			String pwd, String code)
	{
		StringBuffer buffer = new StringBuffer(AppConfig.serverUrls.getSmsCheckUrl());
		appendSep(buffer);
				
		buffer.append(addParam("FT_USER_MOBILE", phoneNum));
		buffer.append(addParam("&FT_USER_SMSFID", "3"));
		buffer.append(addParam("&FT_USER_FRID", "1201"));
		
		buffer.append(addParam("&FT_USER_NAME", email));
	
		//密码框不为空才拼密码
		if(pwd != null && !pwd.equals(""))
		{
			buffer.append(addParam("&FT_USER_PASS", pwd));
		}
		buffer.append(addParam("&FT_USER_CHECKCODE", code));
		
		HttpRequest req = new HttpRequest(buffer.toString(), 
				ProtocolType.SMS_CODE_CHECK);
		return req;
	}
	
	private static StringBuffer appendSep(StringBuffer buffer)
	{
		// Adds '?' when the base URL has no query yet, else '&', so the parameters extend any
		// existing query.
		if(-1 == buffer.indexOf("?"))
		{
			buffer.append('?');
		}
		else
		{
			buffer.append('&');
		}
		return buffer;
	}
	
	private static StringBuffer addParam(String paramName, String paramVal)
	{
		StringBuffer buf = new StringBuffer();
		return buf.append(paramName).append('=').append(encodeValue(paramVal));
	}
	
	private static String encodeValue(String paramVal)
	{
		// A null value stays null, which StringBuffer.append writes as the text "null".
		if(paramVal == null)
		{
			return null;
		}
		try
		{
			return URLEncoder.encode(paramVal, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			// UTF-8 is always supported on Java, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
