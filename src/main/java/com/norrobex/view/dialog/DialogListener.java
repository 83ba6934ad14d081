package com.norrobex.view.dialog;

import android.content.DialogInterface;

/**
 * 对话框的回调：按钮点击、取消、按键，以及对话框向宿主取数据。
 */
public interface DialogListener extends DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {

	/**
	 * dialogId 是对话框的标识，status 为 1 表示确定、2 表示取消，value 是该按钮带的值。
	 */
	void onClick(DialogInterface dialog, int dialogId, int status, String value);

	/** 对话框按 key 向宿主要数据，没有时返回 null */
	Object getData(String key);
}
