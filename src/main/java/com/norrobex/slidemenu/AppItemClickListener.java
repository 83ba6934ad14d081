/*
 * Handles a tap on one app icon in the free-guli strip. The tapped view's tag must be an
 * AppItemHolder. The handler logs a position-based statistics event and may watch for the app's
 * install. It then creates or resumes the app's download in the shared DownloadManager, keyed by
 * the download URL. The holder is attached as the task's listener, and the progress shown on the
 * view is refreshed at once.
 */
package com.norrobex.slidemenu;

import android.view.View;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.appcenter.InstallReceiver;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadManager;
import com.norrobex.protocol.data.AppInfo;
import com.norrobex.statistics.StatisticsManager;

class AppItemClickListener implements View.OnClickListener
{
  AppItemClickListener(BookShelfSlideMenuFreeGuLiItemView freeGuLiItemView)
  {
	  owner = freeGuLiItemView;
  }

  public void onClick(View view)
  {
    AppItemHolder appItemHolder = (AppItemHolder)view.getTag();
    AppInfo appInfo=appItemHolder.appInfo;
    // indexOf gives -1 for an app not in the list, and no case matches it; only the first five
    // positions log an event. Example: the third item (index 2) logs "slidemenu_app_03", and a
    // sixth item logs nothing.
    if ((this.owner.appItems != null) && (appInfo!= null))
      switch (this.owner.appItems.indexOf(appInfo)) {
      case 0:
        StatisticsManager.onEvent("slidemenu_app_01");
        break;
      case 1:
        StatisticsManager.onEvent("slidemenu_app_02");
        break;
      case 2:
        StatisticsManager.onEvent("slidemenu_app_03");
        break;
      case 3:
        StatisticsManager.onEvent("slidemenu_app_04");
        break;
      case 4:
        StatisticsManager.onEvent("slidemenu_app_05");
	}
    
    // Install watching and the toast apply only when the state is not 1 and the reward is
    // positive.
    if ((appInfo.getState() != 1) && (appInfo.getReward() > 0)) {
		InstallReceiver.watchInstall(appInfo.getPackageName(), appInfo.getAppId());
        Toast.makeText(owner.getContext(), owner.getResources().getString(R.string.systemsettingview_6), Toast.LENGTH_LONG).show();
    }
    //如果应用未下载,则建立下载任务，否则恢复已下载的任务
    String taskId = appInfo.getDownloadUrl();
    // The download URL serves as the task id, so a second tap on the same app finds the task the
    // first tap registered.
    AppDownloadTask appDownloadTask = (AppDownloadTask)DownloadManager.getInstance().getTask(appInfo.getDownloadUrl());
    if (appDownloadTask == null) {
    	 // The task is built with the owner's handler, so its callbacks can reach the holder's
    	 // views on that handler's thread.
    	 appDownloadTask= new AppDownloadTask(owner.getContext(), owner.handler, taskId, appInfo.getName());
    	 appDownloadTask.setListener(appItemHolder);
 	    DownloadManager.getInstance().addTask(appDownloadTask.getId(), appDownloadTask);
    }else {
		// An existing task is restarted by id, and this holder replaces any earlier listener so
		// the tapped view gets the progress.
		DownloadManager.getInstance().start(appDownloadTask.getId());
	    appDownloadTask.setListener(appItemHolder);
	}
    // Shows the task's current percentage right away instead of waiting for the next progress
    // callback.
    owner.updateProgress(view);
  }

  final BookShelfSlideMenuFreeGuLiItemView owner;
}
