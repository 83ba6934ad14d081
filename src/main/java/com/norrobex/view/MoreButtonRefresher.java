/*
 * Runnable posted after a ScrollableLayoutWithBtnMore changes its items; it reads the layout's
 * scroll view and button fields directly.
 */
package com.norrobex.view;

/**
 * Runs after new items are laid out: the row starts again at its left end and the "more" button
 * points right.
 */
class MoreButtonRefresher implements Runnable
{
	final ScrollableLayoutWithBtnMore layout;

	MoreButtonRefresher(ScrollableLayoutWithBtnMore layout)
	{
		this.layout = layout;
	}

	@Override
	public void run()
	{
		// Scroll x 0 is the left end, which matches the right-pointing arrow.
		layout.scrollView.scrollTo(0, 0);
		layout.moreButton.setImageResource(com.chick.read.R.drawable.mb_slidemenu_right_more);
	}
}
