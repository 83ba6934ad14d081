/*
 * Tells the comment adapter that a load failed, for a failed comment request while the list
 * already has items.
 */
package com.norrobex.introduction;

class RefreshCommentListRunnable implements Runnable
{

	final BookIntroductionPageView owner;

	RefreshCommentListRunnable(BookIntroductionPageView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.listAdapter.onLoadFailed();
	}
}
