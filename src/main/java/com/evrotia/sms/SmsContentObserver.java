/*
 * ContentObserver registered by SmsCodeManager that turns each SMS provider change into an empty
 * message for SmsInboxHandler, so the inbox query runs on the background looper.
 */
package com.evrotia.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

class SmsContentObserver extends ContentObserver
{
	private Context context;
	private Handler handler;
	final SmsCodeManager outer;

	public SmsContentObserver(SmsCodeManager owner, Handler h, Context ctx)
	{
		super(h);
		outer = owner;
		handler = h;
		context = ctx;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);

		// While airplane mode is on (the setting reads "1"), changes are ignored and no inbox
		// check is queued.
		if("1".equals(Settings.System.getString(context.getContentResolver(), 
				Settings.System.AIRPLANE_MODE_ON)))
		{
			return;
		}

		Message message = handler.obtainMessage();
		handler.sendMessage(message);
	}
}
