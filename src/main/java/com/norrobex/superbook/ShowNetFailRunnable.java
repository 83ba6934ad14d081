/*
 * Posted when there is no network connection and nothing is loaded yet; it shows the failure view
 * in place of the list and the loading indicator.
 */
package com.norrobex.superbook;

import android.view.View;

class ShowNetFailRunnable implements Runnable
{
	final SuperBookActivity activity;

	ShowNetFailRunnable(SuperBookActivity superBookActivity)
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
