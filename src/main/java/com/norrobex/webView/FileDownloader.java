/*
 * Looks the url up in the DownloadManager singleton, then either registers a new AppDownloadTask
 * under its own key or restarts the stored task. In both cases a fresh DownloadToastListener bound
 * to the given activity is attached.
 */
package com.norrobex.webView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chick.read.R;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadManager;
import com.norrobex.download.DownloadTask;
import com.norrobex.util.ToastUtil;

public class FileDownloader {
   // Starts a new download for the url, or resumes the task already registered for it.
   public static void download(Activity activity, String name, String url) {
      try {
         DownloadTask existingTask = DownloadManager.getInstance().getTask(url);
         if(existingTask == null) {
            // The new task is given a Handler on the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            AppDownloadTask task = new AppDownloadTask(activity, handler, url, name);
            task.setListener(new DownloadToastListener(activity));
            DownloadManager manager = DownloadManager.getInstance();
            String key = task.getKey();
            manager.addTask(key, task);
         } else {
            DownloadManager.getInstance().start(existingTask.getKey());
            // Only AppDownloadTask offers setListener here, so a stored task of another type keeps
            // whatever listener it had.
            if(existingTask instanceof AppDownloadTask) {
               AppDownloadTask appTask = (AppDownloadTask)existingTask;
               appTask.setListener(new DownloadToastListener(activity));
            }
         }
      } catch (Exception e) {
         // Any exception from the lookup, creation or restart ends here with a toast asking to
         // download again.
         ToastUtil.showToastRes(activity, R.string.mb_filedamage_redownload, 0);
         e.printStackTrace();
      }

   }
}
