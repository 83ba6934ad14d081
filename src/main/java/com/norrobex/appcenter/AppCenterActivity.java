/*
 * Shows the app list returned by one server request, which asks for page 1 of the funid taken from
 * the intent (4495 by default). The reply, or its failure, is handed to the main thread as an
 * AppListTask carrying the response or null. A tap starts or resumes the app's download by URL.
 * For an app with a reward whose state is not 1, the tap also watches for the app's install.
 */
package com.norrobex.appcenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.data.AppInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.view.TopView;

import jb.activity.mbook.ui.ActivitySkinApplier;

/**
 * Recommended apps (the side menu's free-guli entry): the list the extra "appCenter_funid" (4495)
 * answers. A tap downloads the app; an app with a reward is watched until it is installed.
 */
public class AppCenterActivity extends BaseActivity implements RequestListener, AdapterView.OnItemClickListener {

	private int funid;
	/**
	 * True once onDestroy has run; isRecycle returns it.
	 */
	private boolean closed;
	/**
	 * Created while the activity is built on the main thread, so the tasks posted to it run there.
	 */
	Handler handler = new Handler();
	AppCenterAdapter adapter;
	TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_app_center);
		TopView topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(this, topView);
		topView.setBackTitle(R.string.app_center_title);
		topView.setActivity(this);
		topView.setRightLayoutVisibility(View.GONE);
		emptyView = (TextView) findViewById(R.id.app_center_empty);
		ListView listView = (ListView) findViewById(R.id.app_center_list);
		adapter = new AppCenterAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Read before the request is sent, so getFunid already answers with it.
		funid = getIntent().getIntExtra("appCenter_funid", 4495);
		NetRequest2 request = new NetRequest2(funid);
		request.setListener(this);
		request.addParam("pn", "1");
		request.send();
	}

	@Override
	public int getFunid() {
		return funid;
	}

	@Override
	protected void onDestroy() {
		closed = true;
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo appInfo = (AppInfo) adapter.getItem(position);
		// The install watch is registered before the download starts, and the toast shows only in
		// this case.
		if (appInfo.getState() != 1 && appInfo.getReward() > 0) {
			InstallReceiver.watchInstall(appInfo.getPackageName(), appInfo.getAppId());
			Toast.makeText(this, R.string.systemsettingview_6, Toast.LENGTH_LONG).show();
		}
		String url = appInfo.getDownloadUrl();
		// One task per URL: a second tap calls start on the existing task instead of adding
		// another.
		if (DownloadManager.getInstance().getTask(url) == null) {
			AppDownloadTask task = new AppDownloadTask(this, handler, url, appInfo.getName());
			DownloadManager.getInstance().addTask(task.getId(), task);
		} else {
			DownloadManager.getInstance().start(url);
		}
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		handler.post(new AppListTask(this, response));
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		// A missing network and a request error both post a null response.
		handler.post(new AppListTask(this, null));
	}

	@Override
	public void error(NetRequest2 request) {
		handler.post(new AppListTask(this, null));
	}

	@Override
	public boolean isRecycle() {
		return closed;
	}
}
