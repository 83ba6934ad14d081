package com.norrobex.recharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrobex.statistics.StatisticsManager;

public class SmsStateReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String sendTo = intent.getStringExtra("sms_addr");
		String content=intent.getStringExtra("sms_msg");
		String action=intent.getAction();
		if ("com.norrobex.sms_send".equals(action)) {
			// 发送
			int smsSentState=getResultCode();
			StatisticsManager.recordSmsState(smsSentState, sendTo, content, context);
		}else if("com.norrobex.sms_delivered".equals(action)){
			// 接收
			int smsDeliverState=getResultCode();
			switch (smsDeliverState) {
			case Activity.RESULT_OK:// OK
				smsDeliverState=5;
				break;
			default:
				break;
			}
			StatisticsManager.recordSmsState(smsDeliverState, sendTo, content, context);
		}


	}

}
