package com.norrobex.view.dialog;

final class SmsSendTask implements Runnable  {
	private final String smsNumber;
	private final String sms;
	private final String smsPort;
	private final String smsTag;
	final RechargeDialog.NorroBexContact contact;

	SmsSendTask(RechargeDialog.NorroBexContact contact, String smsNumber, String sms, String smsPort, String smsTag) {
		this.contact = contact;
		this.smsNumber = smsNumber;
		this.sms = sms;
		this.smsPort = smsPort;
		this.smsTag = smsTag;
	}

	public void run() {
		contact.dialog.webClient.sendSms(smsNumber, sms, smsPort, smsTag, true);
	}
}
