/*
 * Caches one message row's child views as the row's tag, so getView finds them again when the row
 * is reused.
 */
package com.norrobex.msgcenter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
	int position;
	 ImageView coverView;
	ImageView headColor;
	 TextView titleView;
	 TextView timeView;
	 ImageView triImage;
	 ImageView dividerView;
	final MsgCenterAdapter adapter;
	ViewHolder(MsgCenterAdapter adapter){
		this.adapter=adapter;
		// Stays -1 until getView assigns the row's position.
		position = -1;
	}
}
