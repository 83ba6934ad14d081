/*
 * Runs on the task's handler when a download reports completion. A task in state 3 gets a success
 * toast, a listener callback and an installer launch. Any other state gets only a different toast,
 * with no listener call.
 */
package com.norrobex.download;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.chick.read.R;

class FinishNotifier implements Runnable{
	final AppDownloadTask owner;
	private final DownloadTask task;
	
	FinishNotifier(AppDownloadTask owner,DownloadTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		// state 3: download finished, install the apk
		if (task.getState() == 3){
			Toast.makeText(owner.context,owner.appName + owner.context.getString(R.string.softdownloadtask_2),Toast.LENGTH_SHORT).show();
			DownloadListener listener = owner.getListener();
			if(listener != null){
				listener.onDownloadFinish(task);
			}
			Intent intent = new Intent("android.intent.action.VIEW");
			// The context is the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
			// an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // The path joins the task's fileDir and fileName, for example
		    // <external>/NorroBex/app/<name>.apk.
		    intent.setDataAndType(Uri.parse("file://" + owner.fileDir + owner.fileName), "application/vnd.android.package-archive");
		    owner.context.startActivity(intent);
		} else {
			Toast.makeText(owner.context,owner.appName + owner.context.getString(R.string.softdownloadtask_3), Toast.LENGTH_SHORT).show();
		}	
	}
}
