/*
 * Ends the store by closing every activity tracked by AppManager.
 */
package com.norrobex.dialog;

import android.content.Context;

import com.norrobex.util.AppManager;

/**
 * 退出书城：关闭所有界面，进程留在后台，下次打开更快。
 */
public class ExitTask {

	public void exit(Context context) {
		AppManager.getInstance().finishAll();
	}
}
