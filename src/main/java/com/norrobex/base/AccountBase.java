/*
 * Keeps the signed-in user and a list of MenuViewListener objects. setUserInfo stores the user and
 * pushes it to every listener, and a listener added while someone is signed in gets the user at
 * once. The refresh methods only ask UserInfoManager for fresh data.
 */
package com.norrobex.base;

import android.content.Context;

import com.chick.read.NorroBexApplication;
import com.norrobex.account.AccountManager;
import com.norrobex.account.MenuViewListener;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.user.UserInfoManager;

import jb.activity.mbook.util.NightModeHelper;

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
			// Null and already-registered listeners are ignored, so one listener is never told
			// twice about a change.
			if (listener == null || listeners.contains(listener)) {
				return;
			}
			listeners.add(listener);
		}
		// 已有用户时新的监听者马上得到它
		if (userData != null) {
			// Called outside the lock, so the listener may add or remove listeners from inside
			// onInfoChange.
			listener.onInfoChange(userData);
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
			// Takes a snapshot under the lock and calls the listeners outside it. A listener can
			// then remove itself or add others during onInfoChange without disturbing this loop.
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

	/** 当前登录的用户，null为未登录 */
	public UserInfo getUser() {
		return userData;
	}

	public UserInfo getUserInfo() {
		return userData;
	}

	/** 服务器回了用户资料（null为没人登录）：记下并通知监听者 */
	public void setUserInfo(UserInfo user) {
		userData = user;
		// A null user is passed on too, so listeners learn that no one is signed in.
		notifyAccountChanged();
	}

	/** 向服务器重取当前用户的资料（mode为账户类型） */
	public void refreshInfo(boolean force, int mode) {
		UserInfoManager.getInstance().requestUserInfo(force, mode);
	}

	public void refreshUser(boolean force, boolean nightMode) {
		refreshInfo(force, 0);
	}

	public void sync(boolean force, int mode) {
		refreshInfo(force, mode);
	}

	public static void refresh(Context context, boolean force) {
		// The mode passed is the one NightModeHelper reports for this context.
		getInstance().refreshInfo(force, NightModeHelper.getMode(context));
	}

	/** 记下签到提示已显示过 */
	public static void setSignTipShown(Context context, boolean shown) {
		// commit writes synchronously before returning.
		context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("sign_tip_shown", shown).commit();
	}
}
