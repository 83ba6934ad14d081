/*
 * Loads one rank type's books page by page: requestPage shows loading and sends request 4002 with
 * the type as pty and the next page as pn. Callbacks post a RankDataTask or RankNetFailTask to the
 * list view, so all view changes run on its thread.
 */
package com.norrobex.rank;

import android.widget.ListView;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.page.BaseListPage;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;
import com.norrobex.util.ImageLoader;

public class RankPageLoader extends BaseListPage {
	private int rankType = 1;
	BookRankAdapter adapter = null;

	public RankPageLoader(int rankType, BookRankAdapter adapter, ListView list) {
		super(list, adapter);
		this.rankType = rankType;
		this.adapter = adapter;
	}

	@Override
	public void requestPage() {
		showLoading();
		NetRequest2 request = new NetRequest2(4002);
		request.setCallback(this);
		request.addParam("pty", "" + rankType);
		request.addParam("pn", pageNumber + "");
		
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void error(NetRequest2 request) {
		notNetConnection(request);
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse resp) {
		if (resp instanceof BookList) {
			BookList bookList = (BookList) resp;
			// Only a page beyond the last applied one is posted: with currentPage 2, a response
			// for page 2 is dropped and page 3 is applied.
			if (bookList.getCurrentPage() > currentPage) {
				listView.post(new RankDataTask(this, bookList));
			}
		}
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		listView.post(new RankNetFailTask(this));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	/**
	 * Resumes the shared image loader and, when books are already held, refreshes the list before
	 * the base page shows.
	 */
	@Override
	public void show() {
		ImageLoader.getInstance().resume();
		if(getDataCount()>0){
			adapter.notifyDataSetChanged();
		}
		
		super.show();
	}
	
	@Override
	public int getDataCount() {
		return adapter.getCount();
	}
}
