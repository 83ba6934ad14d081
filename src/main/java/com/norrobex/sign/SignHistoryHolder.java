/*
 * Keeps the time, title and content views of one history row, so recycled rows skip repeated
 * lookups.
 */
package com.norrobex.sign;

import android.widget.TextView;

class SignHistoryHolder
{
	final SignHistoryAdapter adapter;
	TextView timeView;
	TextView titleView;
	TextView contentView;
	
	SignHistoryHolder(SignHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}
}
