package com.norrobex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.webkit.WebView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Recharge (4022): the page of the server's recharge URL opens for the user; an amount's Alipay link
 * orders through the pay URL but no payment is made, WeChat pay is not to be had,
 * and the balance the page's script asks for stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void alipayAndWeChatRechargesEndUnpaid() throws Exception {
		AppConfig.setGgNum("880001");
		AccountManager.getInstance().setUserInfo(new UserInfo(new JSONObject(
				"{\"userid\":\"10001\",\"gg\":\"880001\",\"nickname\":\"书虫小王\",\"balance\":50}")));
		app.launch("com.norrobex.recharge.RechargeActivity", null);
		WebView web = (WebView) app.top().findViewById(R.id.recharge_wv_recharge);
		ShadowWebView page = shadowOf(web);
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(AppConfig.serverBaseUrl + "/pay/recharge?"));
		RechargeActivity.NorroBexContact bridge = (RechargeActivity.NorroBexContact) page.getJavascriptInterface("ggbookcontact");
		bridge.getBalance("0");
		String balance = page.getLastLoadedUrl();

		// the page's 10-yuan Alipay link
		page.getWebViewClient().shouldOverrideUrlLoading(web, "http://norrobex/alipay?chargeValue=10&orderid=R10001-10");
		// no Alipay service can be bound here: the payment is not made
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			app.settle(100);
		}
		assertEquals(AppDriver.context().getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());

		bridge.WxPay("wx1", "n1", "Sign=WXPay", "1718000000");
		app.settle(100);
		assertEquals(AppDriver.context().getString(R.string.rechargeactivity_2), ShadowToast.getTextOfLatestToast());
		bridge.getBalance("0");
		assertEquals(balance, page.getLastLoadedUrl());
	}

	@Test
	public void onlyTheServersPagesMayCallOrText() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE", "android.permission.SEND_SMS");
		app.launch("com.norrobex.recharge.RechargeActivity", null);
		WebView web = (WebView) app.top().findViewById(R.id.recharge_wv_recharge);
		RechargeActivity.NorroBexContact bridge = (RechargeActivity.NorroBexContact) shadowOf(web).getJavascriptInterface("ggbookcontact");
		web.loadUrl("http://pay.example.com/recharge.html");
		bridge.call("10086");
		bridge.sms("10658", "CZ10", "", "");
		assertNull(shadowOf(app.top()).getNextStartedActivity());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		web.loadUrl(AppConfig.serverBaseUrl + "/pay/recharge");
		bridge.call("10086");
		assertEquals("tel:10086", shadowOf(app.top()).getNextStartedActivity().getDataString());
	}

	@Test
	public void anSmsCodeIsFilledInAsWritten() {
		app.launch("com.norrobex.recharge.RechargeActivity", null);
		WebView web = (WebView) app.top().findViewById(R.id.recharge_wv_recharge);
		RechargeWebViewClient client = (RechargeWebViewClient) shadowOf(web).getWebViewClient();
		web.loadUrl(AppConfig.serverBaseUrl + "/pay/sms?autofill=true");
		client.onPageStarted(web, web.getUrl(), null);
		client.setSmsFilter("10658", "\\d{6}", "");
		client.onSmsReceived("10658", "验证码012345");
		assertEquals("javascript:autoFill(\"012345\")", shadowOf(web).getLastLoadedUrl());
	}
}
