/*
 * Posted to the activity's handler once a response of the right type arrives. It passes the
 * response to the adapter only when its code is 0, but in every case it shows the list and hides
 * the failure, loading and empty views. A nonzero code therefore reveals whatever rows the adapter
 * already held.
 */
package com.norrobex.superbook;

import android.view.View;

import com.norrobex.protocol.response.ProtocolItem;

class ShowDataRunnable implements Runnable
{
	final SuperBookActivity activity;
	private final ProtocolItem response;

	ShowDataRunnable(SuperBookActivity superBookActivity, ProtocolItem recomProtocolItem)
	{
		this.activity = superBookActivity;
		this.response = recomProtocolItem;
	}

	@Override
	public void run()
	{
		if (response.getCode() == 0){
			activity.adapter.setData(response);
		}
		activity.listView.setVisibility(View.VISIBLE);
		activity.netFailView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.notRecordView.setVisibility(View.GONE);
	}
}
