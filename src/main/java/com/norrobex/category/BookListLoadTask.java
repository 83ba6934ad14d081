/*
 * Loads paged book lists from the network and hands each new page to a BookListAdapter.
 * requestData picks its parameters by request code. Results arrive in handleData and are applied
 * on the handler thread by BookListResultRunnable. The no-network and error callbacks both post
 * NoNetworkRunnable to mark the load failed. The paging fields come from BaseDataLoader, and the
 * result runnable updates them.
 */
package com.norrobex.category;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;
import com.norrobex.view.TopView;

import java.net.URLEncoder;

public class BookListLoadTask extends BaseDataLoader
{
	TopView topView;
	BookListAdapter adapter = null;
	private int categoryType = 1;// 分类类型
	private String title = "";// 分类标题
	/**
	 * 0 means unset; requestData replaces it with 4516.
	 */
	private int requestCode = 0;
	private int sortType = 3;
	private String keyword = "";
	private int bookId;

	public BookListLoadTask(TopView topView, BookListAdapter adapter,
			int categoryType, String title, int requestCode)
	{
		this.adapter = adapter;
		this.categoryType = categoryType;
		this.title = title;
		this.requestCode = requestCode;
		this.topView = topView;
	}

	/**
	 * The extra values are read only by request codes 4433 (bookId) and 4024 (sortType and
	 * keyword).
	 */
	public BookListLoadTask(TopView topView, BookListAdapter adapter,
			int categoryType, String title, int requestCode, int bookId,
			int sortType, String keyword)
	{
		this(topView, adapter, categoryType, title, requestCode);
		this.bookId = bookId;
		this.sortType = sortType;
		this.keyword = keyword;
	}

	@Override
	public int getDataCount()
	{
		return adapter.getCount();
	}

	@Override
	public boolean isRecycle()
	{
		return false;
	}

	@Override
	public void requestData()
	{
		startLoading();
		// The default is written back to the field, so later pages also use 4516.
		if (requestCode == 0)
			requestCode = 4516;// 设置默认值
		NetRequest2 netRequest = new NetRequest2(requestCode);
		netRequest.setListener(this);
		// Each code sends its own parameter set, all with the next page number. Any other code is
		// sent with no parameters.
		if (requestCode == 4433) {
			netRequest.addParam("pn", "" + nextPage);
			netRequest.addParam("id", "" + bookId);
		} else if (requestCode == 4516) {
			netRequest.addParam("bty", "" + categoryType);
			netRequest.addParam("pn", "" + nextPage);
			netRequest.addParam("titl", "" + title);
		} else if (requestCode == 4024) {
			netRequest.addParam("st", "" + sortType);
			netRequest.addParam("k", URLEncoder.encode(keyword));
			netRequest.addIntParam("newsearch", 1);
			netRequest.addParam("pn", "" + nextPage);
		}
		RequestManager.getInstance().addRequest(netRequest);
	}

	@Override
	public void notNetConnection(NetRequest2 request)
	{
		// No network is reported as a failed load on the handler thread; so are other errors.
		handler.post(new NoNetworkRunnable(this));
	}

	@Override
	public void error(NetRequest2 request)
	{
		handler.post(new NoNetworkRunnable(this));
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response)
	{
		if (response instanceof BookList) {
			final BookList bookList = (BookList) response;
			// Pages not past currentPage are dropped, so a repeated or stale response appends no
			// duplicate books. For example, with currentPage 2, a response for page 2 is ignored.
			if (bookList.getCurrentPage() > currentPage)
				handler.post(new BookListResultRunnable(this, bookList, request));
		}
	}

	@Override
	public void finish(NetRequest2 request)
	{
	}

}
