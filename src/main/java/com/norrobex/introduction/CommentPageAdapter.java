/*
 * Keeps the comment rows in items, along with the paging state from the latest CommentList.
 * setData clears and then appends, so it serves page 1, while appendData serves later pages; both
 * clear the loading flag. getView sends the request for the next page when it draws the last row,
 * with the page view as the request's listener.
 */
package com.norrobex.introduction;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.data.CommentItem;
import com.norrobex.protocol.response.CommentList;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 书评列表 (request 4020): page 1 replaces the rows, later pages are appended; when the last row
 * is shown and the server has more pages, the next page is asked for, answered to the page view.
 */
public class CommentPageAdapter extends BaseAdapter {
	private Activity activity;
	private int bookId;
	private BookIntroductionPageView pageView;
	private List items = new ArrayList();
	private int currentPage = 0;
	private int totalPage = 0;
	/**
	 * Set while a page request is out, so that redrawing the last row does not send the same page
	 * twice.
	 */
	private boolean loading = false;

	public CommentPageAdapter(Activity activity, BookCommentView commentView, ListView listView, int bookId,
			BookIntroductionPageView pageView) {
		this.activity = activity;
		this.bookId = bookId;
		this.pageView = pageView;
	}

	public void setData(ProtocolResponse response) {
		items.clear();
		appendData(response);
	}

	public void appendData(ProtocolResponse response) {
		loading = false;
		// A reply of any other type changes nothing but still refreshes the list.
		if (response instanceof CommentList) {
			CommentList list = (CommentList) response;
			currentPage = list.getCurrentPage();
			totalPage = list.getTotalPage();
			if (list.getComments() != null) {
				items.addAll(list.getComments());
			}
		}
		notifyDataSetChanged();
	}

	/** 载入更多失败：列表保留，提示网络错误 */
	public void onLoadFailed() {
		// Clearing the flag lets the next draw of the last row ask for the same page again.
		loading = false;
		Toast.makeText(activity, R.string.net_error_tip, Toast.LENGTH_SHORT).show();
	}

	private void loadNextPage() {
		loading = true;
		NetRequest2 request = new NetRequest2(4020);
		request.setListener(pageView);
		request.addParam("bookid", bookId);
		request.addParam("pn", currentPage + 1);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mb_book_comment_item, parent, false);
		}
		CommentItem item = (CommentItem) items.get(position);
		((TextView) convertView.findViewById(R.id.comment_item_user)).setText(item.getUserName());
		((TextView) convertView.findViewById(R.id.comment_item_time)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.comment_item_content)).setText(item.getContent());
		// Example: with page 1 of 3 loaded as 20 rows, drawing row 19 asks for pn 2. On page 3 of
		// 3, nothing is asked for.
		if (position == items.size() - 1 && currentPage < totalPage && !loading) {
			loadNextPage();
		}
		return convertView;
	}
}
