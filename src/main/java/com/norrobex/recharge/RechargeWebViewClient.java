package com.norrobex.recharge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.telephony.SmsManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.DialogHost;
import com.norrobex.net.HttpRequest;
import com.norrobex.http.HttpRequestListener;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ParamUtil;
import com.norrobex.util.StringUtils;
import com.jb.pay.AlipayPayer;
import com.evrotia.sms.SmsCodeManager;
import com.evrotia.sms.SmsListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class RechargeWebViewClient extends WebViewClient implements HttpRequestListener, SmsListener {
    DialogHost dialogHost = null;
    Activity activity = null;
    Activity context = null;
    WebViewCallback callback;

    private String chargeValue;

    private String pageUrl = "";
    private String autoFillMarker = "autofill=true";

    private String filterRegex = "";
    private String filterSender = "";
    private String bodyRegex = "";
    private SmsCodeManager smsCodeManager;
    private WebView webView;

    Handler handler = new PayResultHandler(this);

    public RechargeWebViewClient(DialogHost host) {
        super();
        dialogHost = host;
        context = activity = dialogHost.getContextActivity();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.webView = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.webView = view;
        pageUrl = url;
        if (pageUrl.indexOf(autoFillMarker) > 0) {
            smsCodeManager = SmsCodeManager.getInstance();
            smsCodeManager.start(activity, filterSender, filterRegex, this);
        } else {
            if (smsCodeManager != null) smsCodeManager.stop(activity);
        }

        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (callback != null) callback.onReceivedError(view, errorCode, description, failingUrl);
        this.webView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://norrobex/back?mainPage")) {
            if (callback != null) callback.onWebViewClose();
        } else if (url.startsWith("http://norrobex/alipay?")) {
            requestAlipayOrder(ParamUtil.getParam(url, "chargeValue"), ParamUtil.getParam(url, "orderid"));
        } else if (-1 != url.indexOf("alipay/alipay.jsp")) {
            if (isAlipayInstalled()) {
                StringBuffer sb = new StringBuffer(url);
                if (-1 == url.indexOf('?')) {
                    sb.append('?');
                } else {
                    sb.append('&');
                }
                sb.append("hasAlipay=1");
                view.loadUrl(sb.toString());
            } else {
                return false;
            }
        } else if (-1 < url.indexOf("/rdo/order/invalid")) {
            view.clearHistory();
            view.loadUrl(RechargeUrlBuilder.buildRechargeUrl(AppConfig.urls.getRechargeUrl(), null, null, activity));
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages with an invalid certificate are not loaded
        handler.cancel();
    }

    @Override
    public void onSmsReceived(String sender, String content) {
        final String sms_code = StringUtils.match(content, bodyRegex);
        // Called on the SMS observer's thread: the web view is used on the UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null && webView.getUrl().indexOf(autoFillMarker) > 0) {
                    if (sms_code.length() > 0) {
                        webView.loadUrl("javascript:autoFill(" + JSONObject.quote(sms_code) + ")");
                        if (smsCodeManager != null) smsCodeManager.stop(activity);
                    }
                }
            }
        });
    }

    // True while the current page asks for the SMS code to be filled in
    @Override
    public boolean shouldObserve() {
        return pageUrl.indexOf(autoFillMarker) > 0;
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void onRequestStart(HttpRequest request) {

    }

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        String url = request.getUrl();
        if (url.startsWith(AppConfig.urls.getPayUrl())) {
            if (response.getStatusLine().getStatusCode() == 200) {
                String s = null;
                int len = (int) response.getEntity().getContentLength();
                try {
                    DataInputStream in = new DataInputStream(response.getEntity().getContent());
                    StringBuffer buffer = new StringBuffer();
                    int t = 0;
                    while ((t = in.read()) > 0 && t != 0x0D) {
                        buffer.append((char) t);
                    }
                    s = buffer.toString();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new RemotePayRunnable(this, s));
            }
        }
    }

    @Override
    public void onRequestError(HttpRequest request) {

    }

    @Override
    public void onRequestEnd(HttpRequest request) {

    }

    @Override
    public void onFailure(int type, String protocol, String msg) {

    }

    public void setCallback(WebViewCallback cb) {
        callback = cb;
    }

    public void startAlipayPay(String aliPayOrderInfo) {
        if (aliPayOrderInfo == null || aliPayOrderInfo == "") return;

        Runnable payRunnable = new AlipayPayRunnable(this, aliPayOrderInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void requestAlipayOrder(String aliChargeValue, String orderId) {
        chargeValue = aliChargeValue;
        if (orderId == null || orderId == "") return;

        String aliOrderValue = RechargeUrlBuilder.buildAlipayUrl(AppConfig.urls.getPayUrl(), orderId, chargeValue, AppConfig.channel);
        HttpRequest req = new HttpRequest(aliOrderValue);
        req.setListener(this);
        req.execute();
    }

    public void setSmsFilter(String sender, String bodyRegex, String codeRegex) {
        filterSender = sender;
        this.bodyRegex = bodyRegex;
        filterRegex = codeRegex;
    }

    public void sendSms(String addr, String content, String tip, String url, boolean foward) {
        if (addr == null || (addr != null && addr.length() == 0) || content == null || (content != null && content.length() == 0)) {

            String msg = activity.getString(R.string.epaywebviewclient_1);
            dialogHost.showTipDialog(-2082, null, msg
                    , activity.getString(R.string.tip_title),
                    activity.getString(R.string.sure),
                    activity.getString(R.string.cancel), "", "");
        }
        if (!KeyboardUtil.hasPermission("android.permission.SEND_SMS", activity)) {
            showSmsError(addr, content);
        } else {
            Intent intent = new Intent("com.norrobex.sms_send");
            Intent callback = new Intent("com.norrobex.sms_delivered");
            intent.putExtra("sms_addr", addr);
            intent.putExtra("sms_msg", content);
            callback.putExtra("sms_addr", addr);
            callback.putExtra("sms_msg", content);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
            PendingIntent pendingCallback = PendingIntent.getBroadcast(activity, 0, callback, 0);
            try {
                SmsManager manager = SmsManager.getDefault();
                manager.sendTextMessage(addr, null, content, pendingIntent, pendingCallback);

                if (tip != null && tip.length() > 0) {
                    tip = URLDecoder.decode(tip, "utf-8");
                    Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                }

                if (url != null && url.length() > 0) {
                    HttpRequest request = new HttpRequest(url);
                    request.execute();
                }

                if (foward) handler.post(new ForwardRunnable(this));

            } catch (Exception e) {
                e.printStackTrace();
                showSmsError(addr, content);
            }
        }
    }

    public void sendSmsWithConfirm(String addr, String content) {

        boolean success;
        if (addr == null || (addr != null && addr.length() == 0) || content == null || (content != null && content.length() == 0)) {

            String msg = activity.getString(R.string.epaywebviewclient_1);
            dialogHost.showTipDialog(-2082, null, msg
                    , activity.getString(R.string.tip_title),
                    activity.getString(R.string.sure),
                    activity.getString(R.string.cancel), "", "");
            success = false;
        } else if (!KeyboardUtil.hasPermission("android.permission.SEND_SMS", activity)) {
            showSmsError(addr, content);
            success = false;
        } else {
            Intent intent = new Intent("com.norrobex.sms_send");
            Intent callback = new Intent("com.norrobex.sms_delivered");
            intent.putExtra("sms_addr", addr);
            intent.putExtra("sms_msg", content);
            callback.putExtra("sms_addr", addr);
            callback.putExtra("sms_msg", content);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
            PendingIntent pendingCallback = PendingIntent.getBroadcast(activity, 0, callback, 0);
            try {
                SmsManager manager = SmsManager.getDefault();
                manager.sendTextMessage(addr, null, content, pendingIntent, pendingCallback);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                showSmsError(addr, content);
                success = false;
            }
        }

        if (webView != null)
            webView.loadUrl("javascript:smsSendConfirm(" + String.valueOf(success) + ")");
    }

    public boolean isAlipayInstalled() {
        List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);

        if (AlipayPayer.hasAlipayPackage(installedPackages)) {
            return true;
        }

        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equalsIgnoreCase("com.alipay.android.app")) {
                return true;
            }
        }
        return false;
    }

    public void showSmsError(String addr, String content) {
        StringBuilder sms = new StringBuilder();
        sms.append(activity.getString(R.string.epaywebviewclient_2));
        sms.append(content);
        sms.append(activity.getString(R.string.epaywebviewclient_3));
        sms.append(addr);
        sms.append(activity.getString(R.string.epaywebviewclient_4));
        dialogHost.showTipDialog(-2082, null, sms.toString()
                , activity.getString(R.string.tip_title),
                activity.getString(R.string.sure),
                activity.getString(R.string.cancel), "", "");
    }
}
