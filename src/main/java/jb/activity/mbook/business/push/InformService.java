/*
 * Background service that polls for popups once bound. onBind builds protocolRequest and a Timer
 * whose HeartbeatTask sends it after 8 s and then every 15 minutes. handleData saves the parsed
 * popups and, if any were saved and no check is scheduled, adds a PopupCheckTask to the same
 * timer. That task gets the first pending popup's image, from cache or through imageLoaded, stores
 * it as PNG bytes and calls startInformActivity. The static popupScheduled flag keeps handleData
 * from scheduling a second check task and is cleared whenever the timer stops or the task cancels
 * itself.
 */
package jb.activity.mbook.business.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import com.norrobex.database.BookDataManager;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformService extends Service implements RequestListener,
		ImageLoadListener {

	private List popupList = new ArrayList();
	NetRequest protocolRequest;
	private HeartbeatTask heartbeatTask;
	PopupCheckTask popupTask;
	private Timer timer;
	static boolean popupScheduled = false;

	ImageLoader imageLoader = ImageLoader.getInstance();
	PopupWindowInfo pendingPopup;
	byte[] popupImageBytes;

	/**
	 * timer and protocolRequest exist only after this runs; restartTimer, stopTimer, onUnbind and
	 * both timer tasks depend on it.
	 */
	public IBinder onBind(Intent intent) {
		timer = new Timer();
		heartbeatTask = new HeartbeatTask(this);
		timer.scheduleAtFixedRate(heartbeatTask, 8000, 15 * 60 * 1000);
		protocolRequest = new NetRequest();
		protocolRequest.setUrl("/v1/popupwin?");
		protocolRequest.setContentType("application/json;charset=utf-8");
		protocolRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		protocolRequest.setListener(this);
		return new InformBinder(this);
	}

	public boolean onUnbind(Intent intent) {
		timer.cancel();
		popupScheduled = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		popupScheduled = false;
		super.onDestroy();
	}

	/**
	 * 应用程序是否处于后台
	 */
	public static boolean isAppInBackground(Context context) {
		// Looks only at the most recent running task; an empty list counts as foreground.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List taskList = am.getRunningTasks(1);
		if (!taskList.isEmpty()) {
			ComponentName cn = ((RunningTaskInfo) taskList.get(0)).topActivity;
			if (!cn.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 如果弹出框是在前台前提下
	 */
	final void startInformActivity(boolean backgoundFlag) {
		// The popup opens only when the flag is false, meaning the app is in the foreground;
		// popupImageBytes and pendingPopup must be set before this call.
		if (!backgoundFlag) {
			Intent intent = new Intent(this, InformActivity.class);
			// NEW_TASK is required to start an activity from a service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putByteArray("bitmapByte", popupImageBytes);
			bundle.putParcelable(InformActivity.INTENT_KEY_WINDOW_INFO,
					pendingPopup);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void restartTimer() {
		// A cancelled Timer accepts no new tasks, so a fresh one is built; its old PopupCheckTask
		// is gone too, hence the flag reset.
		timer.cancel();
		timer = new Timer();
		heartbeatTask = new HeartbeatTask(this);
		timer.scheduleAtFixedRate(heartbeatTask, 8000, 15 * 60 * 1000);
		popupScheduled = false;
	}

	public void stopTimer() {
		timer.cancel();
	}

	public void error(NetRequest2 request) {
	}

	public void notNetConnection(NetRequest2 request) {
	}

	public void handleData(NetRequest2 request, ProtocolResponse response) {
		CommentResponse res = (CommentResponse) response;
		String json = res.getContent();
		if (res == null || json == null || "".equals(json)) {
			return;
		}
		try {
			long count = 0;
			JSONArray array = JsonUtil.getArray("data", new JSONObject(json));
			// Each response replaces the list, so only its own entries are saved.
			popupList.clear();
			for (int index = 0; index < array.length(); index++) {
				JSONObject tmp = array.getJSONObject(index);
				PopupWindowInfo tmpPopup = new PopupWindowInfo(tmp);
				popupList.add(tmpPopup);

			}
			count = BookDataManager.getInstance().savePopups(popupList);
			// If savePopups returns 2 and no check is scheduled, a PopupCheckTask starts after 10
			// s and repeats every 3 minutes.
			if (count > 0 && !popupScheduled) {
				popupTask = new PopupCheckTask(this);
				timer.scheduleAtFixedRate(popupTask, 10000, 3 * 60 * 1000);
				popupScheduled = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isRecycle() {
		return false;
	}

	public void finish(NetRequest2 request) {
	}

	public void imageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG ignores the quality value; these bytes are what InformActivity decodes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			popupImageBytes = baos.toByteArray();

			startInformActivity(isAppInBackground(this));
		}
	}

}
