/*
 * Loads one tab's page of books for a category by sending a NetRequest2 to RequestManager, with
 * this loader as its listener. Results come back through handleData, error and notNetConnection,
 * and each of these posts a Runnable to contentView. BookListUpdater applies a page to the adapter
 * and the paging fields. nextPage, currentPage, totalPage and contentView are inherited from
 * BaseDataLoader.
 */
package com.norrobex.category;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;
import com.norrobex.view.TopView;

public class BookListLoader extends BaseDataLoader {

	BookListAdapter adapter = null;
	private int tabType = 1;
	private String categoryCode = "";
	private String categoryType = "";
	private String sortType = "";
	private int funId = 0;
	TopView topView = null;

	public BookListLoader(int tabType,TopView topView,BookListAdapter adapter, String categoryType,
			String sortType, String categoryCode) {
		super();
		this.adapter = adapter;
		this.categoryCode = categoryCode;
		this.categoryType = categoryType;
		this.sortType = sortType;
		this.topView = topView;
		this.tabType = tabType;
	}

	@Override
	public void requestData() {
		onLoadStart();
		funId = 4516;
		NetRequest2 netRequest = new NetRequest2(funId);
		netRequest.setListener(this);
		netRequest.addParam("", tabType+"");
		netRequest.addParam("", categoryType+"");
		netRequest.addParam("mid", sortType+"");
		netRequest.addParam("", categoryCode+"");
		// nextPage selects the page to fetch; BookListUpdater advances it after each accepted
		// response.
		netRequest.addParam("", nextPage+"");
		RequestManager.getInstance().addRequest(netRequest);
	}

	@Override
	public int getItemCount() {
		return adapter.getCount();
	}

	

	@Override
	public void error(NetRequest2 request2) {
		contentView.post(new BookListErrorRunnable(this));
	}

	@Override
	public void finish(NetRequest2 request2) {

	}

	@Override
	public void handleData(NetRequest2 request2, ProtocolResponse aSource) {
		if (aSource instanceof BookList) {
			BookList temBks = (BookList) aSource;
			int mapcurrentPage = temBks.getCurrentPage();
			// Only pages beyond the last one applied are accepted, so a duplicate or late response
			// for an older page is dropped. The update is posted to contentView so that it runs on
			// the UI thread.
			if (mapcurrentPage > currentPage) {
				Runnable runnable = new BookListUpdater(this, temBks, request2);
				contentView.post(runnable);
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request2) {
		contentView.post(new BookListNoNetRunnable(this));
	}

}
