/*
 * Fetches pages of filtered book results for the result screen and hands each new page to the UI
 * thread. setFilter must run before startLoad, since it stores the filter and resets paging so the
 * first request asks for page 0. A page that arrives is posted to the handler as a
 * ResultDataRunnable, and a failure as a NetErrorRunnable.
 */
package jb.activity.mbook.business.selecter.result;

import android.text.TextUtils;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.BookList;
import com.norrobex.util.Logger;
import com.norrobex.view.TopView;

public class SelectionResultLoader extends BaseDataLoader {
	TopView topView;
	ResultAdapter adapter;

	private int attribution;
	private String type;
	private int wordCount;
	private int upTime;
	private String other;

	public SelectionResultLoader(TopView topView, ResultAdapter adapter) {
		this.topView = topView;
		this.adapter = adapter;
	}

	@Override
	public void sendRequest() {
		showLoading();
		NetRequest2 request = new NetRequest2(4627);
		// A non-empty type replaces the attribution filter, which is then sent as -1 together with
		// the type; otherwise only the attribution is sent.
		if (type == null || type.equals("")) {
			request.putInt("gattribution", attribution);
		} else {
			request.putInt("gattribution", -1);
			request.putString("gtype", type);
		}
		request.putInt("gwordcount", wordCount);
		request.putInt("guptime", upTime);
		request.putString("gother", other);

		// The page number goes out as a string, taken from nextPage.
		request.putString("pn", "" + nextPage);
		Logger.debug("SelectionResult", request.getUrl());
		request.setListener(this);
		request.send();
	}

	public void setFilter(int attribution, String type, int wordCount, int upTime, String other) {
		this.attribution = attribution;
		this.type = type;
		this.wordCount = wordCount;
		this.upTime = upTime;
		this.other = other;
		currentPage = 0;
		nextPage = 0;
		// Null or empty type and other become "", so neither parameter is ever sent as null.
		if (TextUtils.isEmpty(type)) {
			this.type = "";
		}
		if (TextUtils.isEmpty(other)) {
			this.other = "";
		}
	}

	@Override
	public int getItemCount() {
		return (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public void error(NetRequest2 request) {
		notNetConnection(request);
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse presp) {
		if (presp instanceof BookList) {
			BookList data = (BookList) presp;
			// Only a page newer than the last applied one is posted, so a late repeat of an
			// already shown page is dropped.
			if (data.getCurrentPage() > currentPage) {
				handler.post(new ResultDataRunnable(this, data));
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		handler.post(new NetErrorRunnable(this));
	}
}
