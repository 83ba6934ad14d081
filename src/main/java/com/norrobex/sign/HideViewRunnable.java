/*
 * Runnable that hides the activity's loading view with GONE, so it no longer takes layout space.
 */
package com.norrobex.sign;

import android.view.View;

class HideViewRunnable implements Runnable
{
	final SignActivity activity;
	
	HideViewRunnable(SignActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.loadingView.setVisibility(View.GONE);
	}
}
