/*
 * Holds one parsed record row: name, time and price text, plus the adapter that created it.
 */
package com.norrobex.consumerecord;

import com.norrobex.rechargerecord.RecordItem;

public class ConsumeRecordItem extends RecordItem {
	String bookName;
	String time;
	String price;
	final ConsumeRecordAdapter adapter;

	public ConsumeRecordItem(ConsumeRecordAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}
}
