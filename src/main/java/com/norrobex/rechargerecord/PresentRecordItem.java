/*
 * Adds to RecordItem the attribute, count, validity and numeric state parsed by
 * PresentRecordAdapter; state stays 0 when none was parsed.
 */
package com.norrobex.rechargerecord;

public class PresentRecordItem extends RecordItem {
	String attribute;
	String count;
	String validityDate;	
	int state;
	
	
	
	
	
	public PresentRecordItem(PresentRecordAdapter owner) {
		super(owner);
	}

}
