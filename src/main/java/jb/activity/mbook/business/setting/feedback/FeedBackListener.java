/*
 * Receives the network callbacks for one feedback request and moves each outcome onto the
 * activity's UI thread. A reply goes to HandleDataRunnable, a failure to ErrorRunnable and a
 * missing connection to NoNetworkRunnable. finish does nothing.
 */
package jb.activity.mbook.business.setting.feedback;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;

class FeedBackListener implements RequestListener {
	final FeedBackActivity activity;

	FeedBackListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		activity.runOnUiThread(new HandleDataRunnable(this, response));
	}

	@Override
	public void error(NetRequest2 request) {
		activity.runOnUiThread(new ErrorRunnable(this));
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		activity.runOnUiThread(new NoNetworkRunnable(this));
	}

	@Override
	public void finish(NetRequest2 request) {
	}
}
