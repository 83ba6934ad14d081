/*
 * Callback set on the comment view; when executed, it requests page 1 of the book's comments
 * again, with the reply going to the owning page's handleData.
 */
package com.norrobex.introduction;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;

class ReloadCommentsListener implements Callback	{
	final BookIntroductionPageView owner;

	ReloadCommentsListener(BookIntroductionPageView owner)	{
		this.owner = owner;
	}

	@Override
	public void execute(){
		NetRequest2 netRequest = new NetRequest2(4020);
		netRequest.setListener(owner);
		netRequest.addParam("bookid", owner.bookId);
		netRequest.addParam("pn", 1);
		RequestManager.getInstance().addRequest(netRequest);
	}
}
