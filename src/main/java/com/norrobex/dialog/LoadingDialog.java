/*
 * Sends the version request and hands its outcome to VersionResultTask on the UI thread. start()
 * decides how to check: a manual check goes through show(), which displays the dialog and sends
 * the request. An automatic check sends the request only when the stored last-check time is at
 * least verupdatecycle days old. request() records the check time before sending, so a failed
 * request still delays the next automatic check. Success, error and no-network all end in
 * VersionResultTask, with null content for failures.
 */
package com.norrobex.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.chick.read.R;
import com.norrobex.DialogHost;
import com.norrobex.config.ConfigManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * 检查新版本。用户自己点检查时（manual）显示“正在检查”的进度框，查完告知结果；
 * 启动时的自动检查不显示，并且按服务器给的周期（天）最多查一次。
 * 有新版本时发出 action_version_update（isNew 为 true），用户确认更新后发出
 * action_slidemeu_update_app（update_url 为下载地址），由主界面下载。
 */
public class LoadingDialog extends ProgressDialog implements RequestListener {
	/** 检查版本的请求 */
	static final int FUNID_VERSION = 4013;

	final Activity activity;
	final boolean manual;

	public LoadingDialog(DialogHost host, boolean manual) {
		super(host.getContextActivity());
		this.activity = host.getContextActivity();
		this.manual = manual;
		setMessage(activity.getString(R.string.version_checking));
	}

	/** 开始检查：手动时显示进度框；自动时未到周期则不查 */
	public void start() {
		if (manual) {
			show();
			return;
		}
		ConfigManager config = ConfigManager.getInstance();
		long last = Long.parseLong(config.getString("last_version_check", "0"));
		// 24L makes the product a long, since 25 days is 2,160,000,000 ms, beyond int range. A
		// missing or unreadable cycle counts as 1 day.
		long cycle = config.getInt("verupdatecycle", 1) * 24L * 3600 * 1000;
		if (System.currentTimeMillis() - last >= cycle) {
			request();
		}
	}

	@Override
	public void show() {
		// When the check is not manual, the dialog stays hidden, but the request still goes out
		// and no cycle is checked.
		if (manual) {
			super.show();
		}
		request();
	}

	public void showDialog() {
		show();
	}

	private void request() {
		ConfigManager.getInstance().put("last_version_check", System.currentTimeMillis());
		NetRequest2 request = new NetRequest2(FUNID_VERSION);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setListener(this);
		request.execute();
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// Any other response type is treated like a failure, with null content.
		String content = response instanceof CommentResponse ? ((CommentResponse) response).getContent() : null;
		activity.runOnUiThread(new VersionResultTask(this, content));
	}

	@Override
	public void error(NetRequest2 request) {
		notNetConnection(request);
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		activity.runOnUiThread(new VersionResultTask(this, null));
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
