/*
 * Runs on the UI thread once a version check ends, first closing the loading dialog. A newer
 * version code on the server is broadcast to the app. A check the user asked for then also shows
 * the update dialog, with the download URL as the value that UpdateClickListener receives. An
 * automatic check stays silent. A manual one toasts on a network or parse failure, or when the app
 * is already current.
 */
package com.norrobex.dialog;

import android.content.Intent;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.dialog.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在界面线程处理版本检查的结果。content 为服务器的回复：
 * {"versioncode":版本号,"versionname":"版本名","url":"下载地址"}；为空表示没有连上。
 */
class VersionResultTask implements Runnable {
	/** 新版本提示框 */
	static final int DIALOG_UPDATE = -2030;

	final LoadingDialog dialog;
	private final String content;

	VersionResultTask(LoadingDialog dialog, String content) {
		this.dialog = dialog;
		this.content = content;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// A finishing activity can no longer show a dialog or a toast, so the task stops here.
		if (dialog.activity.isFinishing()) {
			return;
		}
		if (content == null) {
			if (dialog.manual) {
				ToastUtil.show(dialog.activity, R.string.net_error_tip);
			}
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			// A missing versioncode reads as 0 and is treated as no newer version. For example, a
			// reply of 12 against an installed 11 takes the update branch.
			if (json.optInt("versioncode", 0) > AppConfig.versionCode) {
				Intent intent = new Intent("action_version_update");
				intent.putExtra("isNew", true);
				dialog.activity.sendBroadcast(intent);
				if (dialog.manual) {
					String message = dialog.activity.getString(R.string.version_new, json.optString("versionname"));
					new TipDialog(dialog.activity, new UpdateClickListener(dialog.activity), DIALOG_UPDATE, null, message,
							dialog.activity.getString(R.string.updtata_tilte), dialog.activity.getString(R.string.sure),
							dialog.activity.getString(R.string.cancel), json.optString("url"), null).show();
				}
			} else if (dialog.manual) {
				ToastUtil.show(dialog.activity, R.string.version_latest);
			}
		} catch (JSONException e) {
			if (dialog.manual) {
				ToastUtil.show(dialog.activity, R.string.net_error_tip);
			}
		}
	}
}
