/*
 * Refreshes the user info view and then the list data of a BookShelfSlideMenuView.
 */
package com.norrobex.slidemenu;

class RefreshMenuRunnable implements Runnable {
	final BookShelfSlideMenuView view;

	RefreshMenuRunnable(BookShelfSlideMenuView menuView) {
		this.view = menuView;
	}

	public void run() {
		this.view.refreshUserInfoView();
		this.view.notifyDataChanged();
	}
}
