/*
 * Runnable that shows a fixed long toast when run on the handler SmsCodeManager posts it to.
 */
package com.evrotia.sms;

import android.content.Context;
import android.widget.Toast;

import com.chick.read.R;

class SmsToastRunnable implements Runnable
{
	private final Context context;
	final SmsCodeManager outer;
	
	SmsToastRunnable(SmsCodeManager owner, Context ctx)
	{
		outer = owner;
		context = ctx;
	}

	@Override
	public void run()
	{
		Toast.makeText(context, R.string.sms_1, 
				Toast.LENGTH_LONG).show();
	}
}
