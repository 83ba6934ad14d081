/*
 * Forwards a tap on the retry action of the network-failure view to the activity's onRequestClick,
 * which calls loadData again.
 */
package com.norrobex.superbook;

import android.view.View;

import com.norrobex.view.RetryListener;

class RetryClickListener implements RetryListener
{
	final SuperBookActivity activity;

	RetryClickListener(SuperBookActivity superBookActivity)
	{
		this.activity = superBookActivity;
	}

	@Override
	public void tryAgainClickListener(View view)
	{
		activity.onRequestClick(view);
	}
}
