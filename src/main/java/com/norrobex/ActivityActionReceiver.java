/*
 * Routes each local broadcast a BaseActivity receives to the matching hook by action, and passes
 * any action not matched here on to the activity's handleBroadcast.
 */
package com.norrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityActionReceiver extends BroadcastReceiver
{
	final BaseActivity activity;
	ActivityActionReceiver(BaseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (BaseActivity.ACTION_LANGUAGE_CHANGED.endsWith(intent.getAction()))
        {
			activity.onLanguageChanged();
			
			// Only a resumed activity restarts at once; otherwise localeChangePending makes
			// onStart run the check the next time the activity starts.
			if(activity.state == ActivityState.RESUME)
			{
				activity.restartIfLocaleChanged();
			}else
			{
				activity.localeChangePending = true;
			}
        }else if(BaseActivity.ACTION_LANGUAGE_CHANGED_NONEEDRESTAR.equals(intent.getAction())){
            activity.onLanguageChanged();
        }
		else if(BaseActivity.ACTION_SKIN_CHANGED.equals(intent.getAction()))
		{
			activity.onSkinChanged();
		}else if(BaseActivity.ACTION_NIGHT_MODE_TURN.equals(intent.getAction()))
		{
			activity.onNightModeTurn();
		}else
		{
			activity.owner.handleBroadcast(context, intent);
		}
	}
}
