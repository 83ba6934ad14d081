/*
 * Caches the two TextViews of a record row, so getView finds them once per created row.
 */
package com.norrobex.rechargerecord;

import android.widget.TextView;

class RecordViewHolder {
	final RecordAdapter owner;
	int position;
	TextView name;
	TextView buyButton;
	RecordViewHolder(RecordAdapter owner) {
		this.owner = owner;
	}
}
