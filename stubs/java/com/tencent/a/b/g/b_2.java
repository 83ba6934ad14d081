package com.tencent.a.b.g;

/**
 * Stand-in for the WeChat SDK's event handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler,
 * obfuscated "b"), which cannot be had: what the app does with WeChat's requests and answers.
 */
public interface b_2 {

	void onReq(com.tencent.a.b.d.a_2 req);

	void onResp(com.tencent.a.b.d.b_2 resp);
}
