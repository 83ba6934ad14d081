/*
 * Shows a confirm dialog before the shelf selection is deleted. Only on confirm does it call the
 * fragment's deleteSelected. Cancelling leaves the selection and batch mode as they were.
 */
package com.norrobex.fragment;

import android.content.Context;

import com.chick.read.R;
import com.norrobex.dialog.ConfirmDialog;
import com.norrobex.dialog.DialogCallback;

/** Asks before the selected shelf books are deleted. */
class DeleteConfirm implements DialogCallback {
	final BookShelfFragment fragment;

	DeleteConfirm(BookShelfFragment fragment) {
		this.fragment = fragment;
	}

	void show(Context context) {
		ConfirmDialog dialog = new ConfirmDialog(context, R.string.shelf_delete_title, R.string.shelf_delete_message);
		dialog.setCallback(this);
		dialog.show();
	}

	public void onConfirm() {
		fragment.deleteSelected();
	}

	public void onCancel() {
	}
}
