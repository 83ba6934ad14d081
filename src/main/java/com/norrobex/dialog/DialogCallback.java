/*
 * Receives the outcome of a ConfirmDialog: confirm for the positive button, cancel otherwise.
 */
package com.norrobex.dialog;

/**
 * 确认框的两个按钮。
 */
public interface DialogCallback {
	void onConfirm();

	void onCancel();
}
