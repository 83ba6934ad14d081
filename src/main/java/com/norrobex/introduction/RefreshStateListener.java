/*
 * Slides the input bar out or in as the refresh layout changes state.
 */
package com.norrobex.introduction;

import android.view.View;

import jb.activity.mbook.widget.OnStateChangedListener;
import jb.activity.mbook.widget.RefreshState;
import jb.activity.mbook.widget.SwipeRefreshLayout;

import com.norrobex.util.KeyboardUtil;

class RefreshStateListener implements OnStateChangedListener {
	final CommentPanel panel;
	
	RefreshStateListener(CommentPanel panel){
		this.panel = panel;
	}

	@Override
	public void onStateChanged(SwipeRefreshLayout v, RefreshState lastState,
			RefreshState newState) {
		switch (newState) {
		// At BOTTOM the bar animates out, is removed from layout and the keyboard closes.
		case BOTTOM:
			panel.inputBar.startAnimation(panel.outAnimation);
			panel.inputBar.setVisibility(View.GONE);
			KeyboardUtil.hideKeyboard(panel.activity);
			break;
		default:
			// Any other state brings the bar back with an animation, except a change out of NULL,
			// which leaves it as it is.
			if (lastState != RefreshState.NULL) {
				panel.inputBar.setVisibility(View.VISIBLE);
				panel.inputBar.startAnimation(panel.inAnimation);
			}
			break;
		}
	}

}
