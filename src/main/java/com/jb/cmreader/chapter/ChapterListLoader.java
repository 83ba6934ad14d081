/*
 * Loads one page of list data over the network and turns each network callback into a task posted
 * to the inherited handler. loadData marks loading and sends request 4646 with the current page
 * number. A comment-type response is parsed into a RechargeRecordPage and posted only when it
 * grows the list. Any other response goes to ResponseDispatcher. Errors and lost connections both
 * end in a NoNetworkTask, and finish posts a LoadFinishedTask.
 */
package com.jb.cmreader.chapter;

import com.norrobex.DialogHost;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.jb.cmreader.RechargeRecordPage;
import com.jb.cmreader.adapter.ConsumeAdapter;

import org.json.JSONException;

public class ChapterListLoader extends BaseDataLoader {
	DialogHost listener;
	ConsumeAdapter chapterList;
	
	public ChapterListLoader(DialogHost dialogHost, ConsumeAdapter chapterList){
		this.chapterList=chapterList;
		this.listener = dialogHost;

	}

	@Override
	public void loadData() {
		this.startLoading();
		NetRequest2 requst = new NetRequest2(4646);
		requst.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		requst.setListener(this);
		// The page number is sent as a decimal string; this class reads pageNum but never changes
		// it.
		requst.putParam("pn", pageNum + "");
		RequestManager.getInstance().send(requst);
	}

	@Override
	public int getDataCount() {
		// The count comes from the adapter, so it reflects the rows bound to the list, not the
		// size of the last response.
		return chapterList.getCount();
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void finish(NetRequest2 request) {
		this.handler.post(new LoadFinishedTask(this));
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
			if (response instanceof CommentResponse) {
				try {
					RechargeRecordPage comView = new RechargeRecordPage(
							((CommentResponse) response).getContent());
					// The parsed page is tagged with the page number current when the response is
					// handled.
					comView.setCurrentPage(pageNum);
					// only post when the page brings more items than already loaded
					if (comView.getCount() > loadedCount) {
						handler.post(new PageLoadedTask(this,comView));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				this.handler.post(new ResponseDispatcher(this, request, response));	
			}
	}	
	
	@Override
	public void error(NetRequest2 request) {
		// Errors are handled exactly like a lost connection.
		this.notNetConnection(request);
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		this.handler.post(new NoNetworkTask(this));
	}		
}
