/*
 * Runnable given to runOnUiThread so that AccountFragment.onShow rereads the user on the main
 * thread.
 */
package com.norrobex.account;

/**
 * 账户信息变了（在主线程）："我的"页头部换成账户现在的用户（已退出为未登录）
 */
class AccountInfoRunnable implements Runnable {
	final AccountFragment fragment;

	AccountInfoRunnable(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.onShow();
	}
}
