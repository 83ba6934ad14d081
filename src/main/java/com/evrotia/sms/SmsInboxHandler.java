/*
 * Handler on the observer thread that, for each change message, checks whether the newest inbox id
 * has grown since the last check. If it has, it tests that message against the manager's filter
 * and reports a match through onSmsReceived, or a miss through onFailure with code 1.
 */
package com.evrotia.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.sms.provider.SmsMessage;
import com.evrotia.sms.provider.SmsProvider;

import java.util.Iterator;
import java.util.List;

class SmsInboxHandler extends Handler 
{
	long lastSmsId = -1;
	private Context context;
	final SmsCodeManager outer;

	public SmsInboxHandler(SmsCodeManager owner, Looper handlerThread, Context ctx)
	{
		super(handlerThread);
		outer = owner;
		// Seeded at creation so that messages already in the inbox before start are not reported.
		lastSmsId = SmsProvider.getLatestSmsId(ctx);
		context = ctx;
	}

	@Override
	public void handleMessage(Message msg)
	{
		boolean sendNotif = false;
		SmsMessage message = null;

		long curLastSmsId = SmsProvider.getLatestSmsId(context);
		// An equal or lower id means the change added no new inbox message, so nothing is
		// reported.
		if(curLastSmsId > lastSmsId)
		{
			lastSmsId = curLastSmsId;
			List list = SmsProvider.getInboxMessages(context, curLastSmsId);

			for(Iterator iterator = list.iterator(); iterator.hasNext();)
			{
				message = (SmsMessage)iterator.next();
	    		if(outer.matchesFilter(message))
				{
					sendNotif = true;
					break;
				}
			}
						
			if(!sendNotif)
			{
				outer.listener.onFailure(1, null, null);
			}
		}

		if(sendNotif)
		{
			outer.lastSender = message.sender;
			outer.lastBody = message.body;
			
			// A matched message with an empty body is also reported as failure code 1.
			if(outer.lastBody == null || outer.lastBody.length() == 0)
			{
				outer.listener.onFailure(1, null, null);
			}
			else
			{
				outer.listener.onSmsReceived(outer.lastSender, outer.lastBody);
			}
		}
	}
}
