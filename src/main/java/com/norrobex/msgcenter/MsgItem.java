/*
 * Holds one message row's display data; updateData fills it, and onItemClick changes readState and
 * iconRes.
 */
package com.norrobex.msgcenter;

class MsgItem {
	final MsgCenterAdapter adapter;
    int iconRes;
    int msgId;
    String title;
    String time;
    int readState;
    String actionUrl;
    String content;
    String imageUrl;
    
    public MsgItem(MsgCenterAdapter adapter) {
    	this.adapter=adapter;
        title = null;
        time = null;
        // Stays -1 until updateData sets 0 for unread or 1 for read.
        readState = -1;
        actionUrl = null;
        
        content = null;
        imageUrl = null;
    }
}
