/*
 * Finishes the given activity when its view is clicked.
 */
package com.norrobex.recentlyread;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of the reading history.
 */
class RecentBackListener implements View.OnClickListener
{
	final Activity activity;

	RecentBackListener(Activity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
