/*
 * Shows a short network error toast, posted to the UI thread when request 4009 fails.
 */
package com.norrobex.introduction;

import android.widget.Toast;

import com.chick.read.R;

class ShowNetErrorToastRunnable implements Runnable
{
	final BookIntroductionPageView owner;

	ShowNetErrorToastRunnable(BookIntroductionPageView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Toast.makeText(owner.activity, R.string.net_error_tip, Toast.LENGTH_SHORT).show();
	}
}
