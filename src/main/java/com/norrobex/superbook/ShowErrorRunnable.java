/*
 * Posted on a request error while the adapter is still empty; it hides the list and the loading
 * indicator and shows the failure view with its retry action.
 */
package com.norrobex.superbook;

import android.view.View;

class ShowErrorRunnable implements Runnable
{
	final SuperBookActivity activity;

	ShowErrorRunnable(SuperBookActivity superBookActivity)
	{
		this.activity = superBookActivity;
	}

	@Override
	public void run()
	{
		activity.listView.setVisibility(View.GONE);
		activity.netFailView.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);
	}
}
