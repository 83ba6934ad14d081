/*
 * Fetches the third page's messages page by page and hands them to MsgCenterAdapter. load sends
 * the inherited page number as "pn". Responses are posted to the inherited handler as
 * LoadSuccessRunnable or LoadFailRunnable, and those runnables change the adapter and the paging
 * fields.
 */
package com.norrobex.msgcenter;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.parser.ListResponse;

public class MsgListLoader extends BaseDataLoader {

	MsgCenterAdapter adapter;

	public MsgListLoader(MsgCenterAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void load(){
		prepare();
		
		NetRequest2 req = new NetRequest2(4457);
		req.setListener(this);
		req.addParam("pn",page+"");
		RequestManager.getInstance().send(req);
	}
	
	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public void error(NetRequest2 req) {
		// A request error takes the same path as a lost connection and posts LoadFailRunnable.
		this.notNetConnection(req);
	}

	@Override
	public void finish(NetRequest2 req) {}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void handleData(NetRequest2 req, ProtocolResponse resp) {
		do {
			// A response of any other type posts nothing, so neither success nor failure is
			// reported.
			if(!(resp instanceof ListResponse))
				break;
			
			ListResponse listResp = (ListResponse)resp;
			handler.post(new LoadSuccessRunnable(this, listResp));
		} while (false);
	}

	@Override
	public void notNetConnection(NetRequest2 req) {
		handler.post(new LoadFailRunnable(this));
	}
}
