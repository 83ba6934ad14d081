/*
 * Applies an account change to the menu: anything not a UserInfo, including null, resets the
 * header to the logged-out text, and the list is refreshed in every case.
 */
package com.norrobex.slidemenu;

import com.norrobex.account.UserInfo;

class UpdateUserInfoRunnable implements Runnable {
	final BookShelfSlideMenuForGo view;
	private final Object info;

	UpdateUserInfoRunnable(BookShelfSlideMenuForGo menuView, Object info) {
		this.view = menuView;
		this.info = info;
	}

	public void run() {
		if ((this.info == null) || (!(this.info instanceof UserInfo))) {
			this.view.updateUserInfo(null);
		} else {
			UserInfo userInfo = (UserInfo) this.info;
			this.view.updateUserInfo(userInfo);
		}
		this.view.notifyDataChanged();
	}
}
