/*
 * Repaints the confirm dialog's no-more-prompt checkbox, choosing the selected or unselected
 * drawable from the dialog's checked flag; the message content is ignored, so any message triggers
 * a refresh.
 */
package com.jb.cmreader.dialog;

import android.os.Handler;
import android.os.Message;

import com.chick.read.R;

class CheckboxHandler extends Handler {

	final RechargeConfirmDialog dialog;
	
	CheckboxHandler(RechargeConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {

		if (this.dialog.checked) {
			this.dialog.checkbox.setImageDrawable(this.dialog.activity.getResources().getDrawable(R.drawable.mb_book_import_filelist_selected));
		} else {
			this.dialog.checkbox.setImageDrawable(this.dialog.activity.getResources().getDrawable(R.drawable.mb_book_import_filetype_unselected_shape));
		}
	}
}
