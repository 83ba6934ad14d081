/*
 * Callback contract for SmsCodeManager: whether to observe, a matched message, or a failure code.
 */
package com.evrotia.sms;

public interface SmsListener
{
	boolean shouldObserve();
	
	void onSmsReceived(String sender, String body);
	
	void onFailure(int errorCode, String httpErrCode, String errorMsg);
}
