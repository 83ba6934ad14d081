package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.b.f;
import com.tencent.smtt.export.external.b.o;

/**
 * Stand-in for the X5 (Tencent TBS) web view, com.tencent.smtt.sdk.WebView, under the obfuscated
 * member names the app calls. It holds a platform android.webkit.WebView and hands every call to it.
 */
public class WebView extends FrameLayout {

	private final android.webkit.WebView view;
	private final x settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new android.webkit.WebView(context);
		addView(view, new FrameLayout.LayoutParams(-1, -1));
		settings = new x(view.getSettings());
	}

	/** getSettings() */
	public x e() {
		return settings;
	}

	/** getView(): the view that shows the page */
	public View f() {
		return view;
	}

	/** loadUrl(url); "javascript:..." runs the script in the page */
	public void a(String url) {
		view.loadUrl(url);
	}

	/** the same as a(String) */
	public void loadJavaScript(String script) {
		view.loadUrl(script);
	}

	/** canGoBack() */
	public boolean a() {
		return view.canGoBack();
	}

	/** goBack() */
	public void b() {
		view.goBack();
	}

	/** addJavascriptInterface(object, name) */
	public void a(Object object, String name) {
		view.addJavascriptInterface(object, name);
	}

	/** setDownloadListener(listener) */
	public void a(b_2 listener) {
		view.setDownloadListener(new PlatformDownloadListener(listener));
	}

	/** setWebViewClient(client) */
	public void a(ag client) {
		view.setWebViewClient(new PlatformWebViewClient(this, client));
	}

	/** setWebChromeClient(client) */
	public void a(v client) {
		view.setWebChromeClient(new PlatformChromeClient(this, client));
	}

	/** Hands the platform's download calls to the X5 listener. */
	private static final class PlatformDownloadListener implements DownloadListener {
		private final b_2 listener;

		PlatformDownloadListener(b_2 listener) {
			this.listener = listener;
		}

		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
				long contentLength) {
			listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
		}
	}

	/** Hands the platform's page calls to the X5 client. */
	private static final class PlatformWebViewClient extends WebViewClient {
		private final WebView owner;
		private final ag client;

		PlatformWebViewClient(WebView owner, ag client) {
			this.owner = owner;
			this.client = client;
		}

		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			return client.a(owner, url);
		}

		@Override
		public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
			client.a(owner, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(android.webkit.WebView view, HttpAuthHandler handler, String host,
				String realm) {
			client.a(owner, new f(handler), host, realm);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
			return client.b(owner, url);
		}
	}

	/** Hands the platform's progress, title and prompt calls to the X5 client. */
	private static final class PlatformChromeClient extends WebChromeClient {
		private final WebView owner;
		private final v client;

		PlatformChromeClient(WebView owner, v client) {
			this.owner = owner;
			this.client = client;
		}

		@Override
		public void onProgressChanged(android.webkit.WebView view, int progress) {
			client.a(owner, progress);
		}

		@Override
		public void onReceivedTitle(android.webkit.WebView view, String title) {
			client.a(owner, title);
		}

		@Override
		public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			return client.a(owner, url, message, defaultValue, new o(result));
		}
	}
}
