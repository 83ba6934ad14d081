/*
 * Manages the dialogs of one activity, keyed by an int type so that at most one dialog per type is
 * tracked at a time. Tip dialogs go through show, which replaces any dialog of the same type,
 * records whether a click closes it and hands clicks to a DialogListener. The manager also times
 * how long the page stays in front for statistics, builds the loading dialog for
 * Activity.showDialog and opens pages of the main activity.
 */
package com.norrobex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.chick.read.R;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.AppManager;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.dialog.BindPhoneDialog;
import com.norrobex.view.dialog.DialogListener;
import com.norrobex.view.dialog.TipDialog;

import jb.activity.mbook.business.selecter.dialog.SelectionDialog;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 一个界面的对话框：提示框、加载框、退出提示，回到主界面各页，以及页面的统计。
 * 界面（DialogHost）把对话框的调用和回调都转到这里。
 */
public class DialogManager {
	/** 加载中 */
	public static final int DIALOG_LOADING = 69905;
	/** 退出提示 */
	public static final int DIALOG_EXIT = -2001;
	/** 书城的筛选 */
	public static final int DIALOG_SELECTION = 69912;

	private final DialogHost host;
	private final Activity activity;
	/** 显示中的对话框，按类型 */
	private final HashMap<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();
	/** 点击按钮后不关闭的对话框类型 */
	private final HashSet<Integer> keepOpen = new HashSet<Integer>();
	/** 页面回到前台的时间 */
	private long resumeTime = 0;

	DialogManager(DialogHost host) {
		this.host = host;
		// The activity is read once here, and every dialog and intent uses it.
		this.activity = host.getContextActivity();
	}

	/******* 页面统计 *******/

	public void onResume() {
		// Start time for onPagePause; 0 means no timing is running.
		resumeTime = System.currentTimeMillis();
	}

	public void onPageResume(int funid) {
		StatisticsManager.onPageShow(funid, true);
	}

	/** 离开页面：记下页面数据和停留的秒数 */
	public void onPagePause(int funid, String userDeepData) {
		StatisticsManager.onPagePause(funid, userDeepData);
		// The time is counted only after an onResume and then reset to 0, so a second pause
		// without a resume records nothing. Example: resumed at 10000 ms and paused at 25500 ms
		// gives 15 seconds, because the integer division drops the half.
		if (resumeTime > 0) {
			StatisticsManager.record("page_" + funid + "_seconds", (int) ((System.currentTimeMillis() - resumeTime) / 1000));
			resumeTime = 0;
		}
	}

	/** 页面附加数据，界面没有时为空 */
	public String getUserDeepData() {
		return "";
	}

	/******* 提示框 *******/

	private String text(int resId) {
		// A resource id of 0 stands for no text and gives null instead of a resource lookup.
		return resId == 0 ? null : activity.getString(resId);
	}

	public void showTipDialog(int dialogType, View view, int titleId, int contentId, int okId, int cancelId,
			String okEvent, String cancelEvent) {
		// Same as the next overload, with closeOnClick set to true.
		showTipDialog(dialogType, view, titleId, contentId, okId, cancelId, okEvent, cancelEvent, true);
	}

	public void showTipDialog(int dialogType, View view, int titleId, int contentId, int okId, int cancelId,
			String okEvent, String cancelEvent, boolean closeOnClick) {
		// Mind the order: show takes the content before the title, unlike the parameters here.
		show(host, dialogType, view, text(contentId), text(titleId), text(okId), text(cancelId), okEvent, cancelEvent,
				closeOnClick);
	}

	public void showTipDialog(DialogListener listener, int dialogType, View view, int titleId, int contentId, int okId,
			int cancelId, String okEvent, String cancelEvent) {
		// Clicks go to the given listener instead of the host.
		show(listener, dialogType, view, text(contentId), text(titleId), text(okId), text(cancelId), okEvent,
				cancelEvent, true);
	}

	public void showTipDialog(DialogListener listener, int dialogType, View view, String message, String title,
			String ok, String cancel, String okEvent, String cancelEvent) {
		show(listener, dialogType, view, message, title, ok, cancel, okEvent, cancelEvent, true);
	}

	public void showTipDialog(int dialogType, View view, String message, String title, String ok, String cancel,
			String okEvent, String cancelEvent) {
		show(host, dialogType, view, message, title, ok, cancel, okEvent, cancelEvent, true);
	}

	/**
	 * 显示提示框，同类型的旧框先关掉。按钮点击交给 listener；listener 是界面本身时，
	 * 点击后由 onClick 关闭（closeOnClick 为 false 时不关）。
	 */
	private void show(DialogListener listener, int dialogType, View view, String message, String title, String ok,
			String cancel, String okEvent, String cancelEvent, boolean closeOnClick) {
		// Nothing is shown over a finishing activity, so nothing is recorded either.
		if (activity.isFinishing()) {
			return;
		}
		// Dismisses a showing dialog of this type first; the new one then takes its slot in the
		// map.
		closeDialog(dialogType);
		TipDialog dialog = new TipDialog(activity, listener, dialogType, view, message, title, ok, cancel, okEvent,
				cancelEvent);
		dialogs.put(dialogType, dialog);
		// keepOpen is updated on every show, so a type that is shown again with closeOnClick true
		// becomes closable again.
		if (closeOnClick) {
			keepOpen.remove(dialogType);
		} else {
			keepOpen.add(dialogType);
		}
		dialog.show();
	}

	/** 退出提示：确定后关闭所有界面 */
	public void showExitTipDialog() {
		// Uses type DIALOG_EXIT, which onClick checks in order to finish all activities on
		// confirm.
		show(host, DIALOG_EXIT, null, activity.getString(R.string.dialog_exit_message),
				activity.getString(R.string.tip_title), activity.getString(R.string.sure),
				activity.getString(R.string.cancel), null, null, true);
	}

	/** 绑定手机 */
	public void showBindPhoneDialog() {
		if (!activity.isFinishing()) {
			// Not tracked by type, so closeDialog and isDialogShowing never see it.
			new BindPhoneDialog(activity).show();
		}
	}

	/** 书城的筛选 */
	public void showSelectionDialog() {
		if (activity.isFinishing()) {
			return;
		}
		// Follows the same replace-by-type rule as tip dialogs.
		closeDialog(DIALOG_SELECTION);
		SelectionDialog dialog = new SelectionDialog(activity);
		dialogs.put(DIALOG_SELECTION, dialog);
		dialog.show();
	}

	/** 给书打赏：打开服务器的打赏页 */
	public void showBookRewardDialog(int bookId, String articleId, String author, int bookNo) {
		// The URL is built fresh from serverBaseUrl on every call, with each value appended by
		// ParamUtil, and then handed to ProtocolHelper to open.
		String url = AppConfig.serverBaseUrl + "/reward";
		url = ParamUtil.appendParam(url, "bookid", bookId);
		url = ParamUtil.appendParam(url, "articleid", articleId);
		url = ParamUtil.appendParam(url, "author", author);
		url = ParamUtil.appendParam(url, "bookno", bookNo);
		ProtocolHelper.openUrl(host, null, url, 0);
	}

	/******* 对话框回调 *******/

	/** 按钮点击：status 1 确定，2 取消 */
	public void onClick(DialogInterface dialog, int dialogType, int status, String value) {
		// For a type in keepOpen the dialog stays up and stays in the map; otherwise it is
		// dismissed and forgotten. The exit check below runs either way.
		if (!keepOpen.contains(dialogType)) {
			dialog.dismiss();
			dialogs.remove(dialogType);
		}
		// Only the confirm button (status 1) of the exit dialog ends the app; cancel just closes
		// it.
		if (dialogType == DIALOG_EXIT && status == 1) {
			AppManager.getInstance().finishAll();
		}
	}

	/** 对话框上的按键交给对话框自己处理 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	/** 对话框被取消（返回键或点外面） */
	public void onCancel(DialogInterface dialog) {
		// Removes one map entry holding this dialog, which frees its type; a dialog that is not in
		// the map changes nothing.
		dialogs.values().remove(dialog);
	}

	/** 界面的按键：对话框管理不拦截 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean isDialogShowing(int dialogType) {
		Dialog dialog = dialogs.get(dialogType);
		// A dialog dismissed by closeDialog stays in the map, so isShowing decides the answer, not
		// presence in the map.
		return dialog != null && dialog.isShowing();
	}

	/** 关闭某类对话框（没有显示时不做什么）；留在表里，showDialog 会再显示同一个加载框 */
	public void closeDialog(int dialogType) {
		Dialog dialog = dialogs.get(dialogType);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Activity.showDialog(id) 要新建对话框时先问这里，不是这里的类型返回 null。
	 */
	public Dialog createDialog(int id) {
		// Only DIALOG_LOADING is built here; any other id gives null.
		if (id == DIALOG_LOADING) {
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.dialog_loading));
			// The back key can cancel it.
			dialog.setCancelable(true);
			// Recorded so that closeDialog and isDialogShowing can reach it.
			dialogs.put(id, dialog);
			return dialog;
		}
		return null;
	}

	/******* 回到主界面的各页 *******/

	/** 打开主界面的某一页：1 书架，2 书城，3 账户，4 发现，5 分类 */
	private void backTo(int side) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.norrobex.fragment.BookFragmentActivity");
		// CLEAR_TOP with SINGLE_TOP reuses a running main activity and removes the activities
		// above it, instead of stacking a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Page numbers are as listed above; for example, BackToBC sends 2.
		intent.putExtra("bookFragment_side", side);
		activity.startActivity(intent);
	}

	public void BackToBS() {
		backTo(1);
	}

	public void BackToBC() {
		backTo(2);
	}

	public void BackToAccount() {
		backTo(3);
	}

	public void BackToFound() {
		backTo(4);
	}

	public void BackToCategory() {
		backTo(5);
	}
}
