/*
 * Pull-to-refresh hides the keyboard and reloads page 1, which replaces the list.
 */
package com.norrobex.introduction;

import jb.activity.mbook.widget.OnRefreshListener;

import com.norrobex.util.KeyboardUtil;

class RefreshListener implements OnRefreshListener {
	final CommentPanel panel;
	
	RefreshListener(CommentPanel panel){
		this.panel = panel;
	}

	@Override
	public void onRefresh() {
		KeyboardUtil.hideKeyboard(panel.activity);
		panel.loadComments(1);
	}
}
