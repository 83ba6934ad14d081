/*
 * Click listener on a NetFailShowView that reads the view's retryListener at tap time, so a
 * listener set later still gets the tap; with none set, the tap does nothing.
 */
package com.norrobex.view;

import android.view.View;

/**
 * Passes a tap on the failure view to the retry listener set on it at that time.
 */
class NetFailClickListener implements View.OnClickListener
{
	final NetFailShowView view;

	NetFailClickListener(NetFailShowView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		if (view.retryListener != null)
		{
			view.retryListener.tryAgainClickListener(v);
		}
	}
}
