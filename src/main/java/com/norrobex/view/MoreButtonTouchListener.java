/*
 * Touch listener on the scroll view of a ScrollableLayoutWithBtnMore. When a drag ends, it
 * compares the layout's scroll view with its item container and sets the more button's arrow to
 * match.
 */
package com.norrobex.view;

import android.view.MotionEvent;
import android.view.View;

import com.chick.read.R;

/**
 * When a drag of the row ends, the "more" button points left at the right end of the row and
 * right anywhere else. The touch itself is left to the scroll view.
 */
class MoreButtonTouchListener implements View.OnTouchListener
{
	final ScrollableLayoutWithBtnMore layout;

	MoreButtonTouchListener(ScrollableLayoutWithBtnMore layout)
	{
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// The row is not fully shown when the visible width plus the scroll offset falls short
			// of the container width; e.g. 300 + 100 < 600 leaves 200 px hidden on the right, so
			// the arrow points right.
			if (layout.scrollView.getWidth() + layout.scrollView.getScrollX() < layout.itemContainer.getWidth())
			{
				layout.moreButton.setImageResource(R.drawable.mb_slidemenu_right_more);
			}
			else
			{
				layout.moreButton.setImageResource(R.drawable.mb_slidemenu_left_more);
			}
		}
		return false;
	}
}
