/*
 * Runs one skin's download. startDownload creates a FileDownloadTask with this object as its
 * listener and adds it to the shared DownloadManager under its URL. Progress and pause events go
 * straight to the SkinDownloadListener. A finished download posts a SkinDownloadCheckRunnable to
 * the activity's UI thread. onResult and onProgress(Integer...) turn result codes into messages,
 * success, re-downloads or failure, and each instance makes at most three startDownload attempts.
 */
package jb.activity.mbook.business.setting.skin;

import android.content.Context;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.download.DownloadManager;
import com.norrobex.download.DownloadTask;
import com.norrobex.download.FileDownloadTask;
import com.norrobex.download.TaskListener;

public class SkinDownloader implements TaskListener,SkinDownloadListener2{
	
	SkinDownloadListener listener;
	String skinDir;
	PayController skin;
	private int position = -1;
	FileDownloadTask downloadTask = null;
	private int retryCount = 0;
	private SkinSettingActivity activity;

	/**
	 * The skinDir argument is not read; the path is rebuilt from the app files directory. The
	 * context must be a SkinSettingActivity, or the cast throws.
	 */
	protected SkinDownloader(final Context context,final PayController skin,final int position,final String skinDir,final SkinDownloadListener listener) {
		this.skin = skin;
		this.listener = listener;
		this.position = position;
		this.skinDir = context.getFilesDir().getPath() + "/Skin/";
		this.activity = (SkinSettingActivity)context;
	}

	@Override
	public void onDownloadFinish(DownloadTask task) {
		activity.runOnUiThread(new SkinDownloadCheckRunnable(this, task));
	}

	@Override
	public void onDownloadProgress(DownloadTask task, int averange) {
		if(listener != null) {
			listener.onProgress(skin, position, averange);
		}
	}

	@Override
	public void onDownloadError(DownloadTask task, int errorID, Exception e) {
		
	}

	@Override
	public void onResult(Integer errorCode) {
		// Code 0 means success. Codes 102 and 103 show the damaged-file message and download
		// again. Null or any other code shows the failure message and reports the failure.
		if (errorCode !=null && errorCode== 0) {
			if(listener != null){
				listener.onFinish(skin,position);
			}
		}else if(errorCode !=null && errorCode == 102){
			if(listener != null){
				listener.onMassage(skin, position, R.string.mb_filedamage_redownload);
			}
			// This goes through startDownload, so repeated damage stops once the retry cap is hit.
			resumeOrDownload(false);
		} else if(errorCode !=null && errorCode == 103){
			if(listener != null){
				listener.onMassage(skin, position, R.string.mb_filedamage_redownload);
			}
			resumeOrDownload(false);
		} else {
			if(listener != null){
				listener.onMassage(skin, position, R.string.mb_skinsetting_fail);
				listener.onFail(skin,position);
			}
		}
	}
	
	/**
	 * 开始下载皮肤
	 */
	public void startDownload(final String skinCoverUrl,final String skinDir,final String fileName){
		// Calls one to three each create a new task. The fourth and later calls create none and
		// report pause and then failure.
		if(retryCount < 3){
			retryCount++;
			downloadTask = new FileDownloadTask(skinCoverUrl, skinDir, fileName);
			downloadTask.setListener(this);
			DownloadManager.getInstance().addTask(downloadTask.getUrl(), downloadTask);
		}else {
			if(listener != null){
				listener.onPause(skin,position);
				listener.onFail(skin,position);
			}
		}
	}
	
	/**
	 * 开始下载皮肤
	 */
	public void resumeOrDownload(final boolean retryEnable){
		// With false, a new download always starts. With true, one starts when no task exists for
		// the URL or the existing task has status 2. Otherwise the existing task is marked with
		// status 2 and removed, so a tap on a skin with a live task takes it out of the manager
		// instead of starting another.
		if(!retryEnable
				||!DownloadManager.getInstance().hasTask(skin.getDownloadUrl())
				||(DownloadManager.getInstance().getTask(skin.getDownloadUrl()).getStatus() == 2)){//重试时，强制重新下载
			startDownload(skin.getDownloadUrl(), AppConfig.DOWNLOAD_PATH, skin.getFileName());
		}else {
			DownloadManager.getInstance().getTask(skin.getDownloadUrl()).setStatus(2);
			DownloadManager.getInstance().removeTask(skin.getDownloadUrl());
		}
	}

	@Override
	public void onProgress(final Integer... values) {
		// Both -2 and -1 show the installing message, and other values are ignored. An empty
		// argument array throws here.
		switch(values[0]) {
		case -2:
			if(listener != null){
				listener.onMassage(skin, position, R.string.mb_skin_installing);
			}
			break;
		case -1:
			if(listener != null){
				listener.onMassage(skin, position, R.string.mb_skin_installing);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDownloadPause(DownloadTask task) {
		if(listener != null){
			listener.onPause(skin,position);
		}
	}
}
