package com.tencent.a.b.d;

/**
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq, obfuscated
 * "a"), which cannot be had: what the app sends to WeChat, or WeChat to the app.
 */
public class a_2 {
}
