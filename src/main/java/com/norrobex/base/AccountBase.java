package com.norrobex.base;

import com.chick.read.NorroBexApplication;
import com.norrobex.account.AccountManager;
import com.norrobex.account.MenuViewListener;
import com.norrobex.protocol.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户基类：当前用户和账户监听。账户信息有变时每个监听者的onInfoChange得到新的信息（已退出为null）。
 */
public class AccountBase {
	/** 当前登录的用户，null为未登录 */
	protected UserInfo userData;

	private final List listeners = new ArrayList();

	/** 进程内唯一的账户管理（用应用的Context） */
	public static AccountManager getInstance() {
		return AccountManager.getInstance(NorroBexApplication.getContext());
	}

	public void addListener(MenuViewListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(MenuViewListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** 把账户信息交给每个监听者 */
	public void onAccountInfo(Object info) {
		Object[] all;
		synchronized (listeners) {
			all = listeners.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			((MenuViewListener) all[i]).onInfoChange(info);
		}
	}

	/** 用户变了（如已退出）：通知监听者 */
	public void notifyAccountChanged() {
		onAccountInfo(userData);
	}
}
