/*
 * Shows download toasts on the main looper for messages 3 (started), 4 (finished) and 5 (stopped),
 * each carrying the task name in obj.
 */
package com.jb.d.a.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class ToastHandler extends Handler {
	
	final ChapterDownloadManager manager;

	ToastHandler(ChapterDownloadManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 3: 开始下载, 4: 下载完成, 5: 下载中止
		if (msg.what == 3) {
			// A missing, non-String or empty name shows no toast.
			String name = null;
			if (msg.obj != null && msg.obj instanceof String) {
				name = (String) msg.obj;
			}
			if (!TextUtils.isEmpty(name)) {
				// The downloading text comes before the name, which is wrapped between marks_1 and
				// marks_2.
				final StringBuilder buffer = new StringBuilder();
				buffer.append(manager.context
						.getString(R.string.cmbook_downing));
				buffer.append(manager.context.getString(R.string.marks_1));
				buffer.append(name);
				buffer.append(manager.context.getString(R.string.marks_2));
				String text = buffer.toString();
				
				ToastUtil.show(manager.context, text);
			}
		} else if (msg.what == 4) {
			String name = null;
			if (msg.obj != null && msg.obj instanceof String) {
				name = (String) msg.obj;
			}
			if (!TextUtils.isEmpty(name)) {
				// For finish and stop, the name wrapped the same way comes first and the status
				// text follows.
				final StringBuilder buffer = new StringBuilder();
				buffer.append(manager.context.getString(R.string.marks_1));
				buffer.append(name);
				buffer.append(manager.context.getString(R.string.marks_2));
				buffer.append(manager.context
						.getString(R.string.cmbook_downfinish));
				String text = buffer.toString();
				ToastUtil.show(manager.context, text);
			}
		} else if (msg.what == 5) {
			String name = null;
			if (msg.obj != null && msg.obj instanceof String) {
				name = (String) msg.obj;
			}
			if (!TextUtils.isEmpty(name)) {
				final StringBuilder buffer = new StringBuilder();
				buffer.append(manager.context.getString(R.string.marks_1));
				buffer.append(name);
				buffer.append(manager.context.getString(R.string.marks_2));
				buffer.append(manager.context
						.getString(R.string.cmbook_downstop));
				String text = buffer.toString();
				ToastUtil.show(manager.context, text);
			}
		}
	}
}
