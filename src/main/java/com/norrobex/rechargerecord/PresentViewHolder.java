/*
 * Caches the six views of a present-record row, so getView looks them up once per inflated row;
 * position is rewritten on every bind.
 */
package com.norrobex.rechargerecord;

import android.widget.ImageView;
import android.widget.TextView;

class PresentViewHolder {
	final PresentRecordAdapter owner;
	TextView stateText;
	TextView guliCount;
	ImageView icon;
	int position;	
	TextView guliText;
	TextView validityDateText;	
	TextView attributeText;	
	PresentViewHolder(PresentRecordAdapter owner) {
		this.owner = owner;
	}
}
