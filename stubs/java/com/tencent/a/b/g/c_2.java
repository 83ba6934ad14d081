package com.tencent.a.b.g;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory, obfuscated "c";
 * a(ctx, appId) is createWXAPI), which cannot be had.
 */
public class c_2 {

	public static a_2 a(Context context, String appId) {
		// The app id is ignored in this stub, whereas WXAPIFactory.createWXAPI keeps it for the
		// API it builds.
		return new Api(context);
	}
}
