/*
 * Holds the name and detail text for one row, plus the adapter that created it.
 */
package com.norrobex.rechargerecord;

public class RecordItem {
	final RecordAdapter owner;
	String name;
	String detail;
	
	
	
	public RecordItem(RecordAdapter owner) {
		this.owner = owner;
	}

}
