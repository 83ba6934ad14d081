package com.norrobex.view;

import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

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
		if (!(response instanceof CommentResponse))
		{
			return;
		}
		try
		{
			JSONObject body = new JSONObject(((CommentResponse) response).getContent());
			JSONObject data = body.optJSONObject("data");
			if (body.optInt("code", 0) == 0 && data != null)
			{
				OptionVoteView.applyQuestionJson(view, data.toString());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
