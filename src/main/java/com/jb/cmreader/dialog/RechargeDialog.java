/*
 * Full-screen dialog that hosts an SDK web view for recharge, binding or ordering. The constructor
 * inflates the layout, wires the views, sets up the web view with its chrome, JavaScript and
 * navigation clients, and starts loading. When args holds a url it is loaded with GET; otherwise
 * order post data is built from args and posted to the SDK order URL. RechargeJsCallback sets
 * succeeded and resultMessage from page callbacks, and dismiss reports them to the ResultListener.
 */
package com.jb.cmreader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.chick.read.R;
import com.cmread.sdk.CMRead;
import com.cmread.sdk.CMReadSDKWebView;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.view.LoadingView;
import com.norrobex.view.TopView;
import com.jb.cmreader.CmrUtils;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import org.apache.http.util.EncodingUtils;

/**
 * <p>SDK 对应充值页面和完成情况对话框定义
 *
 */
public class RechargeDialog extends Dialog {

	private CMReadSDKWebView webView;
	LoadingView loadingView;
	private String url;
	private String postData;
	private TopView topView;
	private View contentView;
	private Bundle args;
	private Object extra;

	View maskView;
	int maskWidth;
	int maskHeight;
	ViewGroup rootLayout;
	private ResultListener listener;
	
	/**
	 * These stay false and null unless a subscribe callback sets them, so a dialog closed any
	 * other way reports failure.
	 */
	boolean succeeded = false;
	String resultMessage;

	@SuppressLint("InflateParams")
	public RechargeDialog(Context context, Bundle args, Object extra) {
		super(context);

		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_cmr_fee, null);

		this.args = args;
		this.extra = extra;
		initViews();
		setupWebView();
		loadContent();
	}

	/**
	 * Nothing loads when args is null. An empty or missing "url" selects the order flow, and the
	 * back title changes to match.
	 */
	private void loadContent() {
		if (args != null) {
			url = args.getString("url");
			if (url != null && !"".equals(url)) {
				loadPage(false);
				topView.setBackTitle(getContext().getResources().getString(
						R.string.cm_bind_or_unbind));
			} else {
				// prepareOrder must run before loadPage(true) because it sets both url and
				// postData.
				this.prepareOrder();
				loadPage(true);
				topView.setBackTitle(getContext().getResources().getString(
						R.string.cm_order_page));

			}
		}
	}

	private void loadPage(boolean postDataStyle) {
		if (!postDataStyle) {
			webView.loadUrl(url);
		} else {
			// Empty or missing post data means nothing is posted at all.
			if (postData != null && !"".equals(postData)) {
				// The form is encoded as UTF-8 bytes, so non-ASCII content and chapter names are
				// sent intact.
				byte[] postByte = EncodingUtils.getBytes(postData, "utf-8");
				webView.postUrl(url, postByte);
			}
		}
	}

	/**
	 * Plain substring match against a fixed list of page addresses; RechargeWebViewClient uses it
	 * to block navigation to those pages. A null argument throws NullPointerException.
	 */
	boolean isInternalUrl(String loadurl) {
		if (loadurl.contains("http://wap.cmread.com/r/p/bookType.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/rank_new.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/self_sj.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/guestbook.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/bangzhu1.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/wechat.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/clientdl.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/?vt=")
				|| loadurl.contains("http://wap.cmread.com/r/p/index.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/mianfei.jsp")
				|| loadurl.contains("http://wap.cmread.com/r/p/sdpd.jsp")) {
			return true;
		} else {
			return false;
		}
	}

	private void initViews() {
		topView = (TopView) contentView.findViewById(R.id.topView);
		topView.setBackgroundImage(SkinManager.getTopBarBackground(getContext()), SkinManager.getTopBarForeground(getContext()));
		topView.setRightLayoutVisibility(View.GONE);
		topView.getLeftLayout()
				.setOnClickListener(new BackClickListener(this));

		webView = (CMReadSDKWebView) contentView.findViewById(R.id.webview);

		loadingView = (LoadingView) contentView.findViewById(R.id.loading);
		
		rootLayout = (ViewGroup) contentView.findViewById(R.id.root_layout);
		// Mask setup is posted so it runs after the root has been measured.
		rootLayout.post(new RechargeMaskRunnable(this));
	}

	private void prepareOrder() {
		if (args != null) {
			url = CMRead.getInstance().getOrderUrl();
			postData = CmrUtils.buildOrderPostData(args.getString("contentId"),
					args.getString("chapterId"), args.getString("chargeMode"),
					args.getString("contentName"),
					args.getString("chapterName"));
		}
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();

		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch the page afresh instead of reusing cached content.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new ProgressChromeClient(RechargeDialog.this));

		RechargeJsCallback jsCallback = new RechargeJsCallback(this,
				RechargeDialog.this.getContext());
		// The callback is registered through the SDK so page scripts can report bind, unbind and
		// subscribe results.
		CMRead.getInstance().addJavascriptInterface(webView, jsCallback, null);

		webView.setWebViewClient(new RechargeWebViewClient(this));
	}

	public void setResultListener(ResultListener _listener) {
		this.listener = _listener;
	}

	@Override
	public void dismiss() {
		// The listener is notified before the window closes on every dismiss, including the ones
		// RechargeJsCallback triggers.
		if (listener != null) {
			listener.onResult(succeeded, resultMessage, extra);
		}
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(contentView);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back first steps through web history; only when there is none does the dialog handle the
		// key itself.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (KeyEvent.ACTION_UP == event.getAction())
				&& (webView != null) && (webView.canGoBack())) {
			webView.goBack();
		} else {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}

	@Override
	public void show() {
		// A statistics event is recorded on every show, before the mask visibility is refreshed.
		StatisticsManager.recordEvent(-2002);
		if (maskView != null) {
			if (LoadingOverlay.shouldShowMask(getContext())) {
				maskView.setVisibility(View.VISIBLE);
			} else {
				maskView.setVisibility(View.GONE);
			}
		}
		super.show();
	}
	
	
	
}
