/*
 * Toggles the title bar from the page: mode 0 hides it and mode 1 shows it. Each case refreshes
 * the back button and moves the skin from one view to the other; any other mode does nothing.
 */
package com.norrobex.webView;

import android.view.View;

import jb.activity.mbook.ui.ActivitySkinApplier;

/**
 * 切换标题栏的显示状态
 */
class SwitchViewTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final int mode;

	SwitchViewTask(X5JavaScriptInterface owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:// 隐藏标题栏
				owner.activity.topView.setVisibility(View.GONE);
				owner.activity.updateBackButton();
				// The skin is removed from one view before being applied to the other, so only the
				// visible container carries it; with the bar hidden, the parent layout takes it.
				ActivitySkinApplier.remove(owner.activity, owner.activity.topView);
				ActivitySkinApplier.apply(owner.activity, owner.activity.parentLayout);
				break;
			case 1:// 显示标题栏
				owner.activity.topView.setVisibility(View.VISIBLE);
				owner.activity.updateBackButton();
				ActivitySkinApplier.remove(owner.activity, owner.activity.parentLayout);
				ActivitySkinApplier.apply(owner.activity, owner.activity.topView);
				break;
		}
		return;
	}
}
