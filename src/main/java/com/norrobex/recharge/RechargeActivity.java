package com.norrobex.recharge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.DialogManager;
import com.norrobex.account.AccountManager;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.RetryListener;
import com.norrobex.view.TopView;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements WebViewCallback, RetryListener{
	TopView topView;
	WebView webView = null;
	RechargeWebViewClient webViewClient = null;
	Activity activity = null;
	private NetFailShowView netFailView;
	private String loadedUrl;
	private View maskView;
	public static final String URL=null;
	private boolean goBackInWebView() {
		if (webView.canGoBack()) {
			String url = webView.getUrl();
			if (-1 != url.indexOf("http://wappaygw.alipay.com")
					|| -1 != url.indexOf("validator.jsp")
					|| -1 != url.indexOf("cmcccard/req.jsp")
					|| -1 != url.indexOf("norrobex_android_pay_end.jsp")
					|| -1 != url.indexOf("main.jsp")
					|| -1 != url.indexOf("http://221.179.9.18:8080/bpss/index.jsp"))
				return false;
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBarBackground(this),
				SkinManager.getTopBarShadow(this));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.setMask(this, maskView, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_recharge);
		activity = this;
		topView = (TopView) findViewById(R.id.topview);
		webView = (WebView) findViewById(R.id.recharge_wv_recharge);
		netFailView = (NetFailShowView) findViewById(R.id.net_fail);
		netFailView.setRetryListener(this);
		topView.setActivity(this);
		webView.setBackgroundColor(getResources().getColor(R.color.sys_view_bg));
		topView.setVisibility(View.GONE);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置页面支持缩放
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocusFromTouch();
		webView.addJavascriptInterface(new NorroBexContact(this), "ggbookcontact");
		webView.addJavascriptInterface(new ZhangYueJS(this), "ZhangYueJS");
		webView.setOnTouchListener(new RequestFocusListener(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webViewClient = new RechargeWebViewClient(this);
		webViewClient.setCallback(this);
		webView.setWebViewClient(webViewClient);

		Intent intent = getIntent();
		int payType=intent.getIntExtra("p_paytype", 0);
		// 优先使用外部指定的充值URL
		loadedUrl=intent.getStringExtra(URL);
			if (loadedUrl != null && !loadedUrl.equals(""))
			loadedUrl = RechargeUrlBuilder.buildRechargeUrl(loadedUrl, null, null,this);
			else {
				loadedUrl = RechargeUrlBuilder.buildRechargeUrl(AppConfig.urls.getRechargeUrl(), null, null, this);
				if(payType!=0){
				loadedUrl += '&' + "p_paytype" + '='
						+ payType;
				}
				String orderFrom = intent.getStringExtra("orderFrom");
				if (!TextUtils.isEmpty(orderFrom)) {
					StringBuilder buf = new StringBuilder(loadedUrl);
					buf.append("&orderFrom=").append(orderFrom);
					loadedUrl = buf.toString();
				}
				int gopAmount = intent.getIntExtra("gameOrderAmount", 0);
				if (gopAmount > 0) {
					StringBuilder buf = new StringBuilder(loadedUrl);
					buf.append("&").append("gameOrderAmount=")
							.append(gopAmount);
					loadedUrl = buf.toString();
				}
				loadedUrl.replace(":8021", "");
		}
			 webView.loadUrl(loadedUrl);

		applySkinChanged();

		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.setMask(this, maskView, false);
	}


	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public int getFunid() {
		return 4022;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
			if(-1 < webView.getUrl().indexOf("/newfeeserver/webcontent/html2/indexnew.jsp") ||-1 < webView.getUrl().indexOf("/newfeeserver/webcontent/html2/index.jsp")){
				finish();
				return super.onKeyDown(keyCode, event);
			}
			if (goBackInWebView()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通讯GGBook客户端JS接口
	 */
	public final class NorroBexContact extends JsBridge {
		final RechargeActivity activity;

		public NorroBexContact(RechargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void close() {
			activity.runOnUiThread(new FinishActivityRunnable(this));
		}

		@Override
		public void sms(String num, String content, String js, String url) {
			if (!RechargeUrlBuilder.isServerPage(activity, activity.webView))
				return;
			activity.runOnUiThread(new StartPayRunnable(this, num, content, js,
					url));
		
		}

		@Override
		public void smsBg(String num, String content, String js, String url) {
			if (!RechargeUrlBuilder.isServerPage(activity, activity.webView))
				return;
			activity.runOnUiThread(new StartEasyPayRunnable(this, num, content,
					js, url));
		}

		@Override
		public void checkVersion(int oldVC) {
			activity.runOnUiThread(new ShowSettingsRunnable(this, oldVC));
		}

		@Override
		public void jumpInto(String str) {
			activity.runOnUiThread(new RequestProtocolRunnable(this, str));
		}

		@Override
		public void download(String name, String url) {
			if (name == null || name.equals("") || url == null
					|| url.equals("")
					|| !RechargeUrlBuilder.isServerPage(activity, activity.webView))
				return;
			activity.activity.runOnUiThread(new LoadWebViewRunnable(this, name, url));
		}

		@Override
		public void AliPay(String mount, String aliOrder) {
			activity.runOnUiThread(new SubmitOrderRunnable(this, mount,aliOrder));
		}

		@Override
		public void AliPayNew(String aliPayOrderInfo) {
			activity.webViewClient.startAlipayPay(aliPayOrderInfo);
		}

		@Override
		public void SmsRegex(String sender, String bodyRegex, String codeRegex) {
			activity.webViewClient.setSmsFilter(sender, bodyRegex, codeRegex);
		}

		@Override
		public void fortumoPay(String orderID) {
			activity.runOnUiThread(new EmptyRunnable(this));
			activity.closeDialog(DialogManager.DIALOG_LOADING);
		}

		@Override
		public void WapPay(String url, String orderID, String remark) {
		}

		@Override
		public void closeOpringTip(String tips) {
			activity.runOnUiThread(new ShowMessageRunnable(this, tips));
		}

		@Override
		public void showOpringTip() {
			activity.runOnUiThread(new ShowDialogRunnable(this));
		}

		@Override
		public void setComicRecord(String bookId, String chapterId) {
		}

		@Override
		public void setTitleVisible(int visible) {
			activity.runOnUiThread(new SetVisibilityRunnable(this, visible));
		}

		@Override
		public void setTitleText(String titleText) {
			activity.runOnUiThread(new SetTextRunnable(this, titleText));
		}

		@Override
		public void setTitleTextWithAlign(String textWithAlign, int align) {
		}

		@Override
		public void getGGNum() {
		}

		@Override
		public void getIMSI() {
		}

		@Override
		public void getIMEI() {
		}

		@Override
		public void getChannel() {
		}

		@Override
		public void getVersion() {
		}

		@Override
		public void setTitleViewColor(String hex) {
			activity.runOnUiThread(new SetBackgroundColorRunnable(this, hex));
		}

		@Override
		public void setTitleColor(String hex) {
			activity.runOnUiThread(new SetTextColorRunnable(this, hex));
		}

		@Override
		public void startComicIntroActivity(String bookId, String url) {
		}

		@Override
		public void submitReplyComment(String content, String commentId,
				String resUrl) {
		}

		@Override
		public void getCommentsData(String view, int id, int type) {
		}

		@Override
		public void startLoginActivity() {
		}

		@Override
		public void startRechargeActivity() {
		}

		@Override
		public void startRechargeActivityWithFigure(int figure) {
		}

		@Override
		public void getBalance(String wait) {
			AccountManager am = AccountManager.getInstance();
			String balance;
			if (am != null)
				balance = String.valueOf(am.getUser().getBalance());
			else
				balance = wait;
			final String script = "javascript:getBalanceCallback(" + balance + ")";
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.webView.loadUrl(script);
				}
			});
		}

		@Override
		public void call(String tel) {
			if (!RechargeUrlBuilder.isServerPage(activity, activity.webView))
				return;
				if(KeyboardUtil.hasPermission("android.permission.CALL_PHONE", activity)){
					try {
						Uri uri = Uri.parse("tel:" + tel);
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.exception), Toast.LENGTH_LONG)
									.show();

							Uri uri = Uri.parse("tel:" + tel);
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							activity.startActivity(intent);
						} catch (Exception exception) {
							Toast.makeText(
									activity,
									activity.getString(R.string.exception),Toast.LENGTH_LONG)
									.show();
						}
					}	
				}else{
					String msg = activity.getString(R.string.rechargeactivity_1) + tel;
					activity.showTipDialog(-2090, null, msg
							, activity.getString(R.string.tip_title),
							activity.getString(R.string.sure),
							activity.getString(R.string.cancel), "", "");
				}				
		}

		@Override
		public void WxPay(String prepayID, String nonceStr, String packageStr,
				String timeStamp) {
			if (AppConfig.versionInfo != null
					&& AppConfig.versionInfo.getVersionCode() >= 570425345) {
				activity.runOnUiThread(new WxPayRunnable(this, packageStr,
						prepayID, timeStamp, nonceStr));
			} else
				Toast.makeText(activity,
						activity.getString(R.string.rechargeactivity_2),
						Toast.LENGTH_LONG).show();
			activity.closeDialog(DialogManager.DIALOG_LOADING);
		}

		@Override
		public void googlePlayPay(String orderID, String remark) {
			activity.runOnUiThread(new GooglePlayCheckRunnable(this));
			activity.closeDialog(DialogManager.DIALOG_LOADING);
		}

		@Override
		public void praise(String opusId, String url) {
		}
		@Override
		public void WxPayV3(String timeStamp, String nonceStr, String packageStr, String sign) {
			if (AppConfig.versionInfo != null
					&& AppConfig.versionInfo.getVersionCode() >= 570425345) {
				activity.runOnUiThread(new WxPayV3Runnable(this, timeStamp,
						nonceStr, packageStr, sign));
			} else
				Toast.makeText(activity,
						activity.getString(R.string.rechargeactivity_2),
						Toast.LENGTH_LONG).show();
			activity.closeDialog(DialogManager.DIALOG_LOADING);
		}
	}

	@Override
	public void onWebViewClose() {
		finish();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		netFailView.setVisibility(View.VISIBLE);
		topView.setVisibility(View.VISIBLE);
		topView.setBackTitle("返回");
		webView.loadUrl("about:blank");
	}

	@Override
	public void tryAgainClickListener(View tryAgain) {
			if (!TextUtils.isEmpty(loadedUrl)){
				topView.setVisibility(View.GONE);
				netFailView.setVisibility(View.GONE);
				webView.loadUrl(loadedUrl);
			}
	}
	public final class ZhangYueJS extends CommandHandler{
		final RechargeActivity activity;
		public ZhangYueJS(RechargeActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void do_command(String string) {
			if (!RechargeUrlBuilder.isServerPage(activity, activity.webView))
				return;
			try {
				JSONObject json = new JSONObject(string);
				JSONObject Data = json.getJSONObject("Data");
				JSONObject chargingObj = Data.getJSONObject("Charging");
				String smsAddress = (String) chargingObj.get("SmsAddress");
				String smsContent = (String) chargingObj.get("SmsContent");
				activity.runOnUiThread(new SendSmsRunnable(this,smsAddress,smsContent));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
