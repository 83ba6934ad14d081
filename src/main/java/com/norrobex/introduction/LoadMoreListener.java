/*
 * When the list is pulled up, hides the keyboard and loads the page after the current one.
 * commentList must already be set when this runs.
 */
package com.norrobex.introduction;

import jb.activity.mbook.widget.OnLoadListener;

import com.norrobex.util.KeyboardUtil;

class LoadMoreListener implements OnLoadListener {
	final CommentPanel panel;
	
	LoadMoreListener(CommentPanel panel){
		this.panel = panel;
	}

	@Override
	public void onLoad() {
		KeyboardUtil.hideKeyboard(panel.activity);
		panel.loadComments(panel.commentList.getCurrentPage() + 1);
	}
}
