/*
 * Routes each local broadcast a BaseFragmentActivity receives to the matching hook by action, and
 * passes any action not matched here on to the activity's handleBroadcast.
 */
package com.norrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentActionReceiver extends BroadcastReceiver
{
	final BaseFragmentActivity activity;
	FragmentActionReceiver(BaseFragmentActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (BaseFragmentActivity.ACTION_LANGUAGE_CHANGED.endsWith(intent.getAction()))
        {
			activity.onLanguageChanged();
			
			// Only a resumed activity restarts at once; otherwise localeChangePending makes
			// onStart run the locale check the next time the activity starts.
			if(activity.state == FragmentState.RESUME)
			{
				activity.restartIfLocaleChanged();
			}else
			{
				activity.localeChangePending = true;
			}
        }else if(BaseFragmentActivity.ACTION_LANGUAGE_CHANGED_NONEEDRESTAR.equals(intent.getAction())){
            activity.onLanguageChanged();
        }
		else if(BaseFragmentActivity.ACTION_SKIN_CHANGED.equals(intent.getAction()))
		{
			activity.onSkinChanged();
		}else if(BaseFragmentActivity.ACTION_NIGHT_MODE_TURN.equals(intent.getAction()))
		{
			activity.onNightModeTurn();
		}else
		{
			activity.owner.handleBroadcast(context, intent);
		}
	}
}
