/*
 * Runs after a request ends and acts only on list loads: it resets the refresh layout and picks
 * the footer text.
 */
package com.norrobex.introduction;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;

class FinishTask implements Runnable {
	final CommentPanel panel;
	private final NetRequest2 request;
	
	FinishTask(CommentPanel panel, NetRequest2 request) {
		this.panel = panel;
		this.request = request;
	}
	
	@Override
	public void run() {
		switch (request.getProtocolCode()) {
		case 4573: // 评论列表
			// Turns back on the switches that loadComments turned off. Load-more returns only when
			// the current list has normal comments.
			panel.refreshLayout.setRefreshing(false);
			panel.refreshLayout.setLoading(false);
			panel.refreshLayout.setRefreshEnabled(true);
			if (panel.commentList != null && panel.commentList.getComments() != null && panel.commentList.getComments().size() > 0) {
				panel.refreshLayout.setLoadEnabled(true);
			}
			// A failed first page shows bookcommentpager_3. Otherwise, any comments or a page
			// beyond 1 gives bookcommentpager_5, replaced by bookcommentpager_6 with load-more off
			// once noMoreData is set. Anything else shows bookcommentpager_4.
			if (panel.justPosted && panel.pageNumber == 1) {
				panel.footerView.setText(R.string.bookcommentpager_3);
				panel.justPosted = false;
			} else {
				if ((panel.commentList != null && ((panel.commentList.getComments() != null && panel.commentList.getComments().size() >= 1) ||
						(panel.commentList.getHotComments() != null && panel.commentList.getHotComments().size() >= 1))) || panel.pageNumber != 1) {
					panel.footerView.setText(R.string.bookcommentpager_5);
					if (panel.noMoreData) {
						panel.footerView.setText(R.string.bookcommentpager_6);
						panel.refreshLayout.setLoadEnabled(false);
					}
				} else {
					panel.footerView.setText(R.string.bookcommentpager_4);
				}
			}
			break;
		case 4572: // 评论
			break;
		case 4574: // 赞
			break;
		}
	}
}
