/*
 * Singleton front end over the CMRead SDK. init sets up the SDK once, registers the manager as an
 * account listener and starts a background HandlerThread. The fetch and authorize methods give the
 * SDK a CallbackHandler bound to that thread's looper, so results reach the ResultCallback there.
 * Account changes arrive through onInfoChange and are posted to a main-thread ContentInfoHandler,
 * which calls authorize. A null change clears the SDK's SSO information instead.
 */
package com.jb.cmreader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cmread.sdk.CMRead;
import com.cmread.sdk.model.SDKProperties;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.account.MenuViewListener;
import com.jb.cmreader.dialog.RechargeDialog;
import com.jb.cmreader.dialog.ResultListener;

public class CmrManager implements MenuViewListener {

	private static CmrManager inst;
	private static boolean inited = false;
	private Context mContext;
	private HandlerThread mThread;

	private static final String appKey = AppConfig.appKey;// 此处即为开发者开发时申请
															// 的申请的应用标识信息

	Handler mainHandler = new ContentInfoHandler(CmrManager.this, Looper.getMainLooper());

	public static synchronized CmrManager getInstance() {
		if (inst == null) {
			inst = new CmrManager();
		}
		return inst;
	}

	public void showDialogOnUiThread(final Activity activity,
			final String contentId, final String contentName,
			final String chapterId, final String chapterName,
			final Object extra, final ResultListener listener) {
		// ShowDialogTask runs on the UI thread and shows nothing while an OrderDialog is already
		// marked visible.
		activity.runOnUiThread(new ShowDialogTask(CmrManager.this, activity, contentId,
				contentName, chapterId, chapterName, extra, listener));
	}

	/**
	 * SDK setup and listener registration run only on the first call. Every call starts a new
	 * HandlerThread and replaces mThread. The fetch and authorize methods use mThread's looper, so
	 * init must run before them.
	 */
	public void init(Context context) {

		if (!inited) {
			mContext = context;

			// The SDK is initialised only for these three server types. For any other type inited
			// still becomes true, so a later call does not retry.
			switch (CMRead.mServerType) {
			case CO_DEBUG:// 内部联调环境
			case FORMAL:// 正式环境
			case TEST:
				SDKProperties properties = new SDKProperties("YOUR_APP_NAME",
						"YOUR_APP_PASSWORD", "YOUR_CHANNEL_ID", appKey);
				CMRead.getInstance().init(context, properties);
				break;
			default:
				break;
			}

			inited = true;
			// Registers the shared instance so that account changes reach onInfoChange.
			AccountManager.getInstance().addListener(inst);
		}
		mThread = new HandlerThread("CmrManager");
		mThread.setPriority(Thread.MIN_PRIORITY);
		mThread.start();
	}

	public void showOrderDialog(Context context, String contentId,
			String contentName, String chapterId, String chapterName,
			Object extra, ResultListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("contentName", contentName);
		bundle.putString("chapterId", chapterId);
		bundle.putString("chapterName", chapterName);
		RechargeDialog dialog = new RechargeDialog(context, bundle, extra);
		dialog.setResultListener(listener);
		dialog.show();
	}

	public void fetchContentInfo(String contentId, ResultCallback callback,
			Object extra) {
		CMRead.getInstance().getContentInfo(contentId,
				new CallbackHandler(this, mThread.getLooper(), callback, extra));
	}

	public void authorize(String uid, String uname, String sessionKey,
			ResultCallback callback, Object extra) {
		// A null uid does nothing, so the callback is never called.
		if (uid != null) {
			// 先设置当前登录用户账户信息
			CMRead.getInstance().setUserInfo(uid, uname, sessionKey);
			// The token result reaches the callback on mThread.
			CMRead.getInstance().getAccessToken(
					new CallbackHandler(this, mThread.getLooper(), callback,
							extra));
		}
	}

	public void fetchChapterInfo(String contentId, String contentName,
			String chapterId, String chapterName, String chapterType,
			ResultCallback callback, Object extra) {
		CMRead.getInstance().getChapterInfo(contentId, contentName, chapterId,
				chapterName, chapterType,
				new CallbackHandler(this, mThread.getLooper(), callback, extra));
	}

	public void fetchChapterList(String contentId, String contentName,
			String chapterType, ResultCallback callback, Object extra) {
		CMRead.getInstance().getChapterList(contentId, contentName, chapterType,
				new CallbackHandler(this, mThread.getLooper(), callback, extra));
	}

	@Override
	public void onToastMSG(int nLen) {

	}

	@Override
	public void onInfoChange(Object obj) {
		if (obj != null) {
			// The message uses what = 1 and carries the info object. ContentInfoHandler acts only
			// when that object is a UserInfo with a non-empty id.
			final Message msg = mainHandler.obtainMessage(1, obj);
			mainHandler.sendMessage(msg);
		} else {
			// A null object clears the SDK's SSO authentication info and starts no authorization.
			CMRead.getInstance().clearSSOAuthenticationInfo();
		}
	}

}
