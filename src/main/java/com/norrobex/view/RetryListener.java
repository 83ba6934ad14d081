/*
 * Callback that NetFailClickListener calls with the tapped view.
 */
package com.norrobex.view;

import android.view.View;

/**
 * Called when the user taps the network failure view to try again.
 */
public interface RetryListener
{
	public void tryAgainClickListener(View view);
}
