package com.tencent.a.b.d;

/**
 * Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp, obfuscated
 * "b"), which cannot be had: WeChat's answer to a request. a() is its type (5 = a payment's), the
 * field a its error code (0 = done, -1 = failed, -2 = cancelled).
 */
public class b_2 {
	public int a;

	private final int type;

	public b_2(int type, int errCode) {
		this.type = type;
		this.a = errCode;
	}

	public int a() {
		return type;
	}
}
