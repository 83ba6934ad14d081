/*
 * Contract between an activity and its DialogManager. The activity supplies itself through
 * getContextActivity, shows and closes tip dialogs by type, and, as a DialogListener, receives
 * their button clicks.
 */
package com.norrobex;

import android.app.Activity;
import android.view.View;

import com.norrobex.view.dialog.DialogListener;

/**
 * 能显示对话框的界面（BaseActivity、BaseFragmentActivity）。它自己也是对话框的监听者。
 */
public interface DialogHost extends DialogListener {

	Activity getContextActivity();

	/** 提示对话框：message 为内容，title 为标题，ok/cancel 为按钮文字，文字为空的按钮不显示 */
	void showTipDialog(int dialogType, View view, String message, String title, String ok, String cancel,
			String okEvent, String cancelEvent);

	void showTipDialog(int dialogType, View view, int titleId, int contentId, int okId, int cancelId,
			String okEvent, String cancelEvent, boolean closeOnClick);

	void closeDialog(int dialogType);

	boolean isDialogShowing(int dialogType);

	/** 回到书架 */
	void BackToBS();
}
