/*
 * Posted when a request returns no response while the adapter is empty; it switches the screen to
 * the no-record view and hides the list, loading and failure views.
 */
package com.norrobex.superbook;

import android.view.View;

class ShowEmptyRunnable implements Runnable
{
	final SuperBookActivity activity;

	ShowEmptyRunnable(SuperBookActivity superBookActivity)
	{
		this.activity = superBookActivity;
	}

	@Override
	public void run()
	{
		activity.netFailView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.notRecordView.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
	}
}
