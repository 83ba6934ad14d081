/*
 * Loads one page of records per request and moves each outcome onto the handler's thread through
 * the small Runnable classes. request sends the adapter's type as dtype and nextPage as pn.
 * handleData posts a record list only when its page is beyond currentPage, so repeated or older
 * pages are dropped, and it passes other responses to ProtocolHelper. Network loss and errors both
 * end in the failure view.
 */
package com.norrobex.rechargerecord;

import com.norrobex.DialogHost;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.RecordListResponse;

public class RecordRequestTask extends BaseDataLoader {
	RecordAdapter adapter;
	DialogHost host;

	public RecordRequestTask(DialogHost host,
			RecordAdapter adapter) {
		super();
		this.adapter = adapter;
		this.host = host;
	}

	@Override
	public void request() {
		showLoadingView();
		NetRequest2 request = new NetRequest2(4014);
		request.setListener(this);
		request.addParam("dtype", adapter.getType());
		request.addUrlParam("pn", "" + nextPage);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public int getDataCount() {
		return adapter.getCount();
	}

	// 网络连接异常
	@Override
	public void notNetConnection(NetRequest2 request) {

		handler.post(new NotNetConnectionRunnable(this));
	}

	@Override
	public void error(NetRequest2 request) {
		notNetConnection(request);
	}

	@Override
	public void finish(NetRequest2 request) {
		handler.post(new FinishRunnable(this));
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse protocolResponse) {
		if (protocolResponse instanceof RecordListResponse) {
			final RecordListResponse bookListResponse = (RecordListResponse) protocolResponse;
			// For example, with currentPage 2 a reply for page 2 is ignored, while a reply for
			// page 3 is posted.
			if (bookListResponse.getCurrentPage() > currentPage) {
				handler.post(new DataReceivedRunnable(this, bookListResponse));
			}
		} else {
			handler.post(new ProtocolDataRunnable(this, request, protocolResponse));
		}
	}
	
	@Override
	public boolean isRecycle() {
		return false;
	}
}
