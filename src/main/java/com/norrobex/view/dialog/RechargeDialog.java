package com.norrobex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.DialogHost;
import com.norrobex.DialogManager;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.image.TextItem;
import com.norrobex.protocol.data.response.RechargeResponse;
import com.norrobex.recharge.CommandHandler;
import com.norrobex.recharge.JsBridge;
import com.norrobex.recharge.RechargeUrlBuilder;
import com.norrobex.recharge.RechargeWebViewClient;
import com.norrobex.recharge.WebViewCallback;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ParamUtil;
import com.norrobex.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends Dialog implements View.OnClickListener,WebViewCallback{
	DialogHost host;
	Activity hostActivity;
	private static boolean showing = false;
	private LayoutInflater inflater;
	private View rootView;
	private LinearLayout contentLayout;
	private Configuration config;
	private String currentUrl;
	public static boolean isDialogShowing(){
		return showing;
	}

	private RechargeResponse order;
	public RechargeDialog(Context context, RechargeResponse _order) {
		super(context,R.style.dialog_tran_full);
		host = (DialogHost)context;
		hostActivity = host.getContextActivity();
		order = _order;
    	config = getContext().getResources().getConfiguration();
		setupViews();
	}
	
	private TextView titleView;
	private View divider;
	private RelativeLayout topBar;
	private void setupViews(){
		inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.mb_recharg_dialog, null);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.aaa);
		titleView    = (TextView)rootView.findViewById(R.id.title);
		divider      = rootView.findViewById(R.id.line);
		topBar       = (RelativeLayout)rootView.findViewById(R.id.top);
		rootView.findViewById(R.id.close).setOnClickListener(this);
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		    contentLayout.setLayoutParams(params);
		}else{
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)((double)ActivityUtil.screenHeight*0.7d));
		    contentLayout.setLayoutParams(params);
		}
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootView);
		if(order != null && order.getItems().size() > 0){
			ArrayList<String> tixts = new ArrayList<String>();
			List<ProtocolResponse> rps = order.getItems();
			for(int i = 0; i < rps.size(); i++){
				ProtocolResponse rp  = rps.get(i);
				switch (rp.getType()) {
				case 10001:
					TextItem txt = (TextItem)rp;
					tixts.add(txt.getText());
					break;
				default:
					break;
				}
			}
			String title = "";
			String content = "";
			if(tixts.size() >= 2){
				title = tixts.get(0);
				content = tixts.get(1);
			}else if(tixts.size() == 1){
				String[] arrays = tixts.get(0).replace("\\r\\n", "rn").split("rn");
				title = arrays[0];
				content = arrays[1];
			}
			if(title != null){
				String moeny = StringUtils.match(title, "\\d+"+getContext().getString(R.string.rechargedialog_1)).replace(getContext().getString(R.string.rechargedialog_1), "");
				if(StringUtils.isNotEmpty(moeny)){
					amount = Integer.parseInt(moeny);
				}
			}
			if(content != null){
				String moeny = StringUtils.match(content, "\\d+"+getContext().getString(R.string.rechargedialog_1)).replace(getContext().getString(R.string.rechargedialog_1), "");
				if(StringUtils.isNotEmpty(moeny)){
					bonus = Integer.parseInt(moeny);
				}
			}
			titleView.setText(title);
			extraParam = content;
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		params.width = WindowManager.LayoutParams.MATCH_PARENT;  
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;  
		initWebView();
	}
	
	private void initWebView() {
		webView = (WebView)findViewById(R.id.web);
		webView.setBackgroundColor(hostActivity.getResources().getColor(R.color.sys_view_bg)); 
		webView.getSettings().setJavaScriptEnabled(true);  //打开JS功能
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocusFromTouch();  
		webView.addJavascriptInterface(new NorroBexContact(this), "ggbookcontact");
		webView.addJavascriptInterface(new ZhangYueJS(this), "ZhangYueJS");
		webView.setOnTouchListener(new WebViewTouchListener(this));  
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webClient = new RechargeWebViewClient(host);
		webClient.setCallback(this);
		webView.setWebViewClient(webClient);
		String url = RechargeUrlBuilder.buildRechargeUrlWithText(AppConfig.serverConfig.getRechargeUrl(), null, null, hostActivity, 1,extraParam);
		if(AppConfig.bonusEnabled){
			int gooli = bonus - amount;
			url += "&p_guli=" + gooli;
		}
		url = url.replace(":8021", "");
		webView.loadUrl(url);
	}

	@Override
	public void dismiss() {
		if (webView != null){
			contentLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		AccountManager.refresh(getContext(), true);
		showing = false;
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.close){
			dismiss();
		}
	}

	public void show() {
		showing = true;
		super.show();
	}
	
	WebView webView = null;
	RechargeWebViewClient webClient = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
			if (RechargeUrlBuilder.startsWithPrefix(currentUrl)) {
				dismiss();
				return ret;
			}
			if (webView.canGoBack()) {
				webView.goBack();
				return ret;
			}
		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	 @Override
	 public void onPageFinished(WebView view, String url) {
		 currentUrl = url;
		 if(url.contains("&isdialog=")){
			int h = ParamUtil.getInt(url, "isdialog", 100);
			if(h == 100 || h == 0){
				topBar.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}else{
				topBar.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				contentLayout.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,(int)((float)h/100f*ActivityUtil.screenHeight));
				contentLayout.setLayoutParams(params);
			}
		}else{
			if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,((int)ActivityUtil.screenWidth)));
			}else{
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,((int)ActivityUtil.screenHeight)));
			}
			topBar.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		 if(!firstLoad && RechargeUrlBuilder.startsWithPrefix(url) && url.contains("&showtype=1")){
			 firstLoad = false;
			 view.loadUrl(url.replace("&showtype=1", ""));
		}
		 firstLoad = false;
	 }
	 
	 private boolean firstLoad = true;

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}

	@Override
	public void onWebViewClose() {
		dismiss();
	}
	
	
	/**
	 * 封装js能直接操纵的方法
	 */
	public static final class NorroBexContact extends JsBridge {
		final RechargeDialog dialog;
		public NorroBexContact(RechargeDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public void startComicIntroActivity(String bookid, String chapterid) {
		}

		@Override
		public void close() {
			dialog.hostActivity.runOnUiThread(new DismissDialogTask(NorroBexContact.this));
		}
		
		/**
		 * 执行跳转
		 */
		@Override
		public void jumpInto(String data) {
			ProtocolHelper.handle(dialog.host, null, data, 0);
		}

		@Override
		public void getVersion() {
			
		}

		/**
		 * 执行付费交易
		 */
		@Override
		public void AliPay(String partner, String tradeNO) {
			dialog.hostActivity.runOnUiThread(new PayCallbackTask(this, partner, tradeNO));
		}

		@Override
		public void startRechargeActivityWithFigure(int requestType) {
			
		}

		@Override
		public void startRechargeActivity() {
		}
		
		@Override
		public void getChannel() {
			
		}

		@Override
		public void submitReplyComment(String commentContent, String content,
				String bookId) {
		}

		@Override
		public void praise(String passportId, String commentId) {
			
		}
		
		@Override
		public void sms(String smsNumber, String sms, String smsNumber2,
				String sms2) {
			if (!RechargeUrlBuilder.isServerPage(dialog.hostActivity, dialog.webView))
				return;
			dialog.hostActivity.runOnUiThread(new SmsSendTask(this,smsNumber, sms, smsNumber2, sms2));
		}
		
		@Override
		public void smsBg(String smsNumber, String sms, String smsNumber2,
				String sms2) {
			if (!RechargeUrlBuilder.isServerPage(dialog.hostActivity, dialog.webView))
				return;
			dialog.hostActivity.runOnUiThread(new PayCallbackExtTask(this,smsNumber, sms, smsNumber2, sms2));
		}

		@Override
		public void AliPayNew(String url) {
			dialog.webClient.startAlipayPay(url);
		}

		@Override
		public void getBalance(String balance) {
			AccountManager account = AccountManager.getInstance();
			if(account != null){		
				balance = String.valueOf(account.getAccountInfo().getBalance());
			}
			final String script = "javascript:getBalanceCallback("+ balance +")";
			dialog.hostActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.webView.loadUrl(script);
				}
			});
		}
		
		@Override
        public void call(String s)
        {
            if (!RechargeUrlBuilder.isServerPage(dialog.hostActivity, dialog.webView))
                return;
            if (KeyboardUtil.hasPermission("android.permission.CALL_PHONE", dialog.hostActivity))
            {
                try
                {
                    Uri uri = Uri.parse((new StringBuilder("tel:")).append(s).toString());
                    Intent intent = new Intent("android.intent.action.CALL", uri);
                    dialog.hostActivity.startActivity(intent);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    try
                    {
                        Toast.makeText(dialog.hostActivity, dialog.hostActivity.getResources().getString(R.string.exception), 1).show();
                        Uri dialUri = Uri.parse((new StringBuilder("tel:")).append(s).toString());
                        Intent dialIntent = new Intent("android.intent.action.DIAL", dialUri);
                        dialog.hostActivity.startActivity(dialIntent);
                    }
                    catch (Exception dialException)
                    {
                        Toast.makeText(dialog.hostActivity, dialog.hostActivity.getString(R.string.exception), 1).show();
                    }
                }
            } else
            {
                String tipMessage = (new StringBuilder(String.valueOf(dialog.getContext().getString(R.string.protocol_1)))).append(s).toString();
                dialog.host.showTipDialog(-2090, null, tipMessage, dialog.hostActivity.getString(R.string.tip_title), dialog.hostActivity.getString(R.string.sure), dialog.hostActivity.getString(R.string.cancel), "", "");
            }
        }

		@Override
		public void closeOpringTip(String msg) {
			dialog.hostActivity.runOnUiThread(new ShowToastTask(this, msg));
		}
		
		@Override
		public void showOpringTip() {
			dialog.hostActivity.runOnUiThread(new ShowDialogTask(this));
		}

		@Override
		public void checkVersion(int state) {
			dialog.hostActivity.runOnUiThread(new VersionCheckTask(this, state));
		}

		@Override
		public void download(String url, String path) {
			if (path != null && !path.equals("") && url != null && !url.equals("")
					&& RechargeUrlBuilder.isServerPage(dialog.hostActivity, dialog.webView)) {
				dialog.hostActivity.runOnUiThread(new DownloadTask(this, url, path));
			}
		}

		@Override
		public void setComicRecord(String comicRecord, String data) {
			
		}

		@Override
		public void fortumoPay(String orderId) {
			dialog.hostActivity.runOnUiThread(new NoopTask(this));
			dialog.host.closeDialog(DialogManager.DIALOG_LOADING);
		}

		@Override
		public void getIMEI() {
			
		}

		@Override
		public void getIMSI() {
			
		}

		@Override
		public void startLoginActivity() {
		}

		@Override
		public void getGGNum() {
		}
		
		@Override
		public void setTitleViewColor(String color) {
		}

		@Override
		public void setTitleText(String text) {
		}

		@Override
		public void setTitleColor(String color) {
		}

		@Override
		public void setTitleVisible(int state) {
		}
		
		@Override
		public void getCommentsData(String passportID,int chapterID,int updown) {
			
		}
		
		/**
		 * 执行付费交易
		 */
		@Override
		public void googlePlayPay(String partner, String tradeNO) {
			dialog.hostActivity.runOnUiThread(new GooglePlayCheckTask(this));
			dialog.host.closeDialog(DialogManager.DIALOG_LOADING);
		}

		@Override
		public void setTitleTextWithAlign(String text, int grativy) {
		}

		@Override
		public void SmsRegex(String number, String content, String type) {
			dialog.webClient.setSmsFilter(number, content, type);
		}

		@Override
		public void WapPay(String interFaceName, String url, String orderId) {
		}

		@Override
		public void WxPayV3(String appId, String partnerId, String prepayId, String packageInfo) {
    		if(AppConfig.wxConfig != null){
    			if(AppConfig.wxConfig.getSupportApi() >= 570425345){
    				dialog.hostActivity.runOnUiThread(new WxPayAltRequestTask(this, appId, partnerId, prepayId, packageInfo));
    			}else{
    				Toast.makeText(dialog.hostActivity, dialog.getContext().getString(R.string.rechargeactivity_2), Toast.LENGTH_LONG).show();
    			}
	    	}else{
	    		Toast.makeText(dialog.hostActivity, dialog.getContext().getString(R.string.rechargeactivity_2), Toast.LENGTH_LONG).show();
	    	}
			dialog.host.closeDialog(DialogManager.DIALOG_LOADING);
		}
		
		@Override
		public void WxPay(String interFaceName, String url, String partnerId, String prepayId) {
    		if(AppConfig.wxConfig != null){
    			if(AppConfig.wxConfig.getSupportApi() >= 570425345){
    				dialog.hostActivity.runOnUiThread(new WxPayRequestTask(this, partnerId, interFaceName, prepayId, url));
    			}else{
    				Toast.makeText(dialog.hostActivity, dialog.getContext().getString(R.string.rechargeactivity_2), Toast.LENGTH_LONG).show();
    			}
	    	}else{
	    		Toast.makeText(dialog.hostActivity, dialog.getContext().getString(R.string.rechargeactivity_2), Toast.LENGTH_LONG).show();
	    	}
			dialog.host.closeDialog(DialogManager.DIALOG_LOADING);
		}
	}
	
	public static final class ZhangYueJS extends CommandHandler {
		final RechargeDialog mBook;

		public ZhangYueJS(RechargeDialog dialog) {
			this.mBook = dialog;
		}

		public void do_command(String command) {
			if (!RechargeUrlBuilder.isServerPage(mBook.hostActivity, mBook.webView))
				return;
			try {
				JSONObject commandObject = new JSONObject(command);
				JSONObject data = commandObject.getJSONObject("Data");

				JSONObject charging = data.getJSONObject("Charging");

				String smsNumber = (String) charging.get("SmsAddress");
				String sms = (String) charging.get("SmsContent");

				mBook.hostActivity.runOnUiThread(new ZhangYueCallbackTask(this, smsNumber, sms));
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
	}

	private int amount = 0;
	private int bonus = 0;
	private String extraParam = "";

}
