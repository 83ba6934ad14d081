package com.norrobex.recharge;

class SendSmsRunnable implements Runnable{

	final RechargeActivity.ZhangYueJS jsb;
	
	private final String smsAddress;

	private final String smsContent;
	
	SendSmsRunnable(RechargeActivity.ZhangYueJS jsb,String smsAddress,String smsContent){
		this.jsb = jsb;
		this.smsAddress = smsAddress;
		this.smsContent = smsContent;
	}
	
	@Override
	public void run() {
		jsb.activity.webViewClient.sendSmsWithConfirm(smsAddress, smsContent);
	}

}
