/*
 * Retry handler for the comment network failure view: it shows the list's loading state, then
 * resends the request for page 1 of the book's comments, with results returning to the owning
 * page.
 */
package com.norrobex.introduction;

import android.view.View;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.view.RetryListener;

class RetryClickListener implements RetryListener
{

	final BookIntroductionPageView owner;

	RetryClickListener(BookIntroductionPageView owner)
	{
		this.owner = owner;
	}

	@Override
	public void tryAgainClickListener(View view){
		owner.listFrame.showLoading(true);
		NetRequest2 netRequest = new NetRequest2(4020);
		netRequest.setListener(owner);
		netRequest.addParam("bookid", owner.bookId);
		netRequest.addParam("pn", 1);
		RequestManager.getInstance().addRequest(netRequest);
	}
}
