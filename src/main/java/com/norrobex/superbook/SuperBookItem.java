/*
 * One adapter row: either a title row with type 0 and a null info, or a book row with type 2 that
 * carries its RecInfo.
 */
package com.norrobex.superbook;

import com.norrobex.protocol.data.RecInfo;

class SuperBookItem{
	public RecInfo info;
	public String title;
	public int type;
	final SuperBookAdapter adapter;
	
	SuperBookItem(SuperBookAdapter superBookAdapter)
	{
		this.adapter = superBookAdapter;
		info = null;
		title = null;
		type = 0;
	}
}
