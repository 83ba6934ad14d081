/*
 * Returns the SHA-1 of the UTF-8 bytes of text as 40 lowercase hex characters.
 */
package com.jb.sign;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名：参数串（含 appkey）的 SHA-1，小写十六进制，如微信支付请求的签名
 */
public class SignUtil
{
	public static String sign(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
			{
				// The mask keeps the high nibble despite sign extension: byte 0xa3 is -93, which
				// shifts to 0xfa and masks to 0xa; the low 3 follows, giving "a3".
				hex.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
				hex.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform must provide SHA-1 and UTF-8, so these catches only rethrow as
			// unchecked.
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
