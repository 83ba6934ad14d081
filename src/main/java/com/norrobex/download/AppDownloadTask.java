/*
 * Downloads an app package into NorroBex/app on external storage and relays its progress,
 * completion and errors to a weakly held DownloadListener. Each task callback is wrapped in a
 * notifier Runnable and posted to the given Handler. The listener call, the toasts and the
 * installer launch therefore all run on that handler's thread.
 */
package com.norrobex.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.norrobex.util.FileNameUtil;

import java.lang.ref.WeakReference;

public class AppDownloadTask extends DownloadTask implements TaskListener{
	Context context = null;
	private Handler handler = null;
	String appName = null;
	/**
	 * Held weakly so the task does not keep the listener alive; once it is collected getListener
	 * returns null and every notifier skips it.
	 */
	private WeakReference listener = null;
	
	public AppDownloadTask(Context context,Handler handler,String url,String appName){
		// Keeps the application context rather than the passed one, so a queued notifier does not
		// hold an Activity through this field.
		this.context = context.getApplicationContext();
		this.handler = handler;
		fileDir = Environment.getExternalStorageDirectory() + "/NorroBex/app/";
		fileName = FileNameUtil.getInstance().getFileName(url) + ".apk";		
		this.id = url;
		this.tag = url;
		this.appName = appName;
		setTaskListener(this);
	}
	
	@Override
	public void onStart(DownloadTask task){
		
	}
	
	@Override
	public void onProgress(final DownloadTask task, int percent){
		handler.post(new ProgressNotifier(this,task, percent));
	}
	
	@Override
	public void onComplete(final DownloadTask task){
		handler.post(new FinishNotifier(this,task));
	}
	
	@Override
	public void onError(final DownloadTask task, int errorCode, Exception e){
		handler.post(new ErrorNotifier(this,task, errorCode, e));
	}
	
	public DownloadListener getListener() {
		if(listener != null && listener.get() != null){
			return (DownloadListener)listener.get();
		}else{
			return null;
		}
	}
	
	public void setListener(DownloadListener listener) {
		if(listener != null){
			this.listener = new WeakReference(listener);
		}else{
			this.listener = null;
		}
	}
}
