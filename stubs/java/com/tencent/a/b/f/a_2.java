package com.tencent.a.b.f;

/**
 * Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk.modelpay.PayReq, obfuscated
 * "a"), which cannot be had. Fields in the SDK's order: c app id, d partner id, e prepay id,
 * f nonce, g time stamp, h package, i sign.
 */
public class a_2 extends com.tencent.a.b.d.a_2 {
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
}
