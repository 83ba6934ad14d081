/*
 * Runnable posted by VoteSubmitListener for every outcome. It restores the submit label and hides
 * the progress on the OptionVoteView, then reads the reply. A null response stands for an error or
 * for no connection, and only no connection shows a tip.
 */
package com.norrobex.view;

import android.view.View;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ToastUtil;

/**
 * The outcome of a poll vote on the UI thread: the submit label comes back, the server's notice
 * is shown, and after a good vote (code 0) the question is fetched again, so the card shows the
 * results. Without a reply a network tip is shown.
 */
class VoteResultRunnable implements Runnable
{
	final VoteSubmitListener listener;
	private final ProtocolResponse response;
	private final boolean noNetwork;

	VoteResultRunnable(VoteSubmitListener listener, ProtocolResponse response, boolean noNetwork)
	{
		this.listener = listener;
		this.response = response;
		this.noNetwork = noNetwork;
	}

	@Override
	public void run()
	{
		OptionVoteView view = listener.view;
		// This runs first on every path, so the button is usable again even after a failed
		// request.
		view.submitText.setText(listener.submitLabel);
		view.submitProgress.setVisibility(View.GONE);
		if (response == null)
		{
			if (noNetwork)
			{
				ToastUtil.showMessageRes(view.context, R.string.net_error_tip);
			}
			return;
		}
		// The server's notice is shown for any reply code, not only for success.
		String notice = VoteReply.notice(response);
		if (notice.length() > 0)
		{
			ToastUtil.showToast(view.context, notice, Toast.LENGTH_SHORT);
		}
		if (response.getCode() == 0)
		{
			view.loadQuestion();
		}
	}
}
