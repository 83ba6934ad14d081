package com.tencent.a.b.g;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI, obfuscated "a"), which
 * cannot be had: a(appId) registers the app, a(req) sends a request to WeChat, a(intent, handler)
 * hands WeChat's answer in an intent to the handler. The WeChat here pays nothing (see Api).
 */
public interface a_2 {

	boolean a(String appId);

	boolean a(com.tencent.a.b.d.a_2 req);

	boolean a(Intent intent, b_2 handler);
}
