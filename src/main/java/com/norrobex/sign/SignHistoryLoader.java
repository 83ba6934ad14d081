/*
 * Fetches sign-in history one page at a time and sends the results back through the loader's
 * handler. A page newer than the current one goes to SignHistoryDataRunnable, which updates the
 * counters and the adapter. Every failure goes to SignHistoryErrorRunnable. The page counters and
 * handler come from BaseDataLoader.
 */
package com.norrobex.sign;

import com.norrobex.DialogHost;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SignRecordResponse;
import com.norrobex.view.TopView;

public class SignHistoryLoader extends BaseDataLoader
{
	SignHistoryAdapter adapter;
	TopView topView;
	private DialogHost host;

	public SignHistoryLoader(DialogHost host, SignHistoryAdapter adapter,
			TopView topView)
	{
		this.adapter = adapter;
		this.host = host;
		this.topView = topView;
	}

	@Override
	public void load()
	{
		reset();
		NetRequest2 netRequest = new NetRequest2(4567);
		netRequest.setListener(this);
		// The pn parameter carries nextPage, the page to fetch, which is advanced by the data
		// runnable after each page.
		netRequest.addParam("pn", String.valueOf(nextPage));
		RequestManager.getInstance().addRequest(netRequest);
	}

	@Override
	public int getItemCount()
	{
		return adapter.getCount();
	}

	@Override
	public void error(NetRequest2 request)
	{
		// Any request error is handled the same way as a missing connection.
		notNetConnection(request);
	}

	@Override
	public boolean isRecycle()
	{
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request)
	{
		handler.post(new SignHistoryErrorRunnable(this));
	}

	/**
	 * Nothing is done here; results are delivered through handleData.
	 */
	@Override
	public void finish(NetRequest2 request)
	{}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse data)
	{
		if (data instanceof SignRecordResponse)
		{
			SignRecordResponse response = (SignRecordResponse) data;
			// A response for a page at or below currentPage is dropped, so a repeated or late
			// reply cannot append the same records twice.
			if (response.getCurrentPage() > currentPage)
			{
				handler.post(new SignHistoryDataRunnable(this, response));
			}
		}
	}
}
