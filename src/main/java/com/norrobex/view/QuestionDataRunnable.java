/*
 * Runnable posted to the UI thread that applies a question reply to an OptionVoteView; VoteReply
 * turns the reply's data object into JSON text.
 */
package com.norrobex.view;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * On the UI thread: a question reply with code 0 hands its "data" object (the vote info) to the
 * poll card. Any other reply leaves the card as it is.
 */
class QuestionDataRunnable implements Runnable
{
	final OptionVoteView view;
	private final ProtocolResponse response;

	QuestionDataRunnable(OptionVoteView view, ProtocolResponse response)
	{
		this.view = view;
		this.response = response;
	}

	@Override
	public void run()
	{
		String data = VoteReply.data(response);
		// VoteReply.data never returns null, so this one check covers a failed code and a reply
		// without a data object.
		if (response.getCode() == 0 && data.length() > 0)
		{
			OptionVoteView.applyQuestionJson(view, data);
		}
	}
}
