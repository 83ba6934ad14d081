/*
 * Turns download events into toasts: a fixed message on error, another on finish, and on every
 * progress update a toast with the current percentage.
 */
package com.norrobex.webView;

import android.content.Context;

import com.chick.read.R;
import com.norrobex.download.DownloadListener;
import com.norrobex.download.DownloadTask;
import com.norrobex.util.ToastUtil;

public class DownloadToastListener implements DownloadListener {
   private Context context;

   public DownloadToastListener(Context context) {
      this.context = context;
   }

   @Override
   public void onDownloadError(DownloadTask task, int errorCode, Exception exception) {
      ToastUtil.showTipRes(this.context, R.string.softdownloadtask_1);
   }

   @Override
   public void onDownloadFinish(DownloadTask task) {
      ToastUtil.showTipRes(this.context, R.string.softdownloadtask_2);
   }

   @Override
   public void onProgress(DownloadTask task, int progress) {
      // Example: progress 42 gives the helpactivity_2 text followed by "42%".
      String message = this.context.getString(R.string.helpactivity_2) + progress + "%";
      ToastUtil.showTip(this.context, message);
   }
}
