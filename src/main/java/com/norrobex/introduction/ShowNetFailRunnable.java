/*
 * Runs on the UI thread when the comment request fails with an empty list. It hides loading,
 * places the failure view in the list's content box once, makes it visible and hides the comments.
 */
package com.norrobex.introduction;

import android.view.View;
import android.widget.FrameLayout;

class ShowNetFailRunnable implements Runnable
{

	final BookIntroductionPageView owner;

	ShowNetFailRunnable(BookIntroductionPageView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		boolean exists = false;
		owner.listFrame.showContentWithLoading(false);
		FrameLayout frameLayout = owner.listFrame.getContentBox();
		// A view can have only one parent, so the content box is searched first to avoid adding
		// the failure view twice.
		for (int i = 0; i < frameLayout.getChildCount(); i++)
		{
			if (owner.netFailView == frameLayout.getChildAt(i))
			{
				exists = true;
				break;
			}
		}
		if (!exists)
		{
			owner.listFrame.getContentBox().addView(owner.netFailView);
			owner.netFailView.setVisibility(View.VISIBLE);
		}
		// Also covers an already-added failure view that was hidden.
		owner.netFailView.setVisibility(View.VISIBLE);
		owner.commentView.hideComments();
	}
}
