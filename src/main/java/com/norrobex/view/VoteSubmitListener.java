/*
 * RequestListener for a poll vote. Each callback becomes a VoteResultRunnable posted to the
 * OptionVoteView, so all UI changes happen on the UI thread. Error and no connection both pass a
 * null response and differ only in the noNetwork flag.
 */
package com.norrobex.view;

import com.norrobex.net.Request;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Waits for the reply to a poll vote. It keeps the submit label that the card blanks while the
 * vote is on its way, and hands the outcome to the UI thread.
 */
class VoteSubmitListener implements RequestListener
{
	final OptionVoteView view;
	final CharSequence submitLabel;

	VoteSubmitListener(OptionVoteView view)
	{
		this.view = view;
		// The label is read at construction, so the listener must be created before the card
		// blanks it.
		this.submitLabel = view.submitText.getText();
	}

	@Override
	public void handleData(Request request, ProtocolResponse response)
	{
		view.post(new VoteResultRunnable(this, response, false));
	}

	@Override
	public void error(Request request)
	{
		view.post(new VoteResultRunnable(this, null, false));
	}

	@Override
	public void notNetConnection(Request request)
	{
		view.post(new VoteResultRunnable(this, null, true));
	}

	@Override
	public boolean isRecycle()
	{
		return false;
	}
}
