package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 DownloadListener (obfuscated name b): told when the page starts a download.
 */
public interface b_2 {

	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
