/*
 * Adds nothing to RechargeConfirmDialog. The constructor passes all of its arguments straight
 * through: the activity, the ids and names of the book and the chapter, the extra object and the
 * result listener.
 */
package com.jb.cmreader.ui;

import android.app.Activity;

import com.jb.cmreader.dialog.RechargeConfirmDialog;
import com.jb.cmreader.dialog.ResultListener;

/**
 * The order confirmation dialog as CmrManager shows it: RechargeConfirmDialog (one at a time, by
 * its static visible flag), given the book and chapter to order.
 */
public class OrderDialog extends RechargeConfirmDialog {

	public OrderDialog(Activity activity, String contentId, String contentName, String chapterId,
			String chapterName, Object extra, ResultListener listener) {
		super(activity, contentId, contentName, chapterId, chapterName, extra, listener);
	}
}
