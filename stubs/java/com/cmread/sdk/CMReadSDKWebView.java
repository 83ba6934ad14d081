package com.cmread.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the CMRead SDK's web view (its order and bind pages): the platform WebView.
 */
public class CMReadSDKWebView extends WebView {

	public CMReadSDKWebView(Context context) {
		super(context);
	}

	public CMReadSDKWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
