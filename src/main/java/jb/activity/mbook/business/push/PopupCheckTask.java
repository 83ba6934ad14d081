/*
 * Timer task that on each run shows the first popup BookDataManager reports as pending, or cancels
 * itself when none is pending.
 */
package jb.activity.mbook.business.push;

import android.graphics.Bitmap;

import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.TimerTask;

class PopupCheckTask extends TimerTask {
    final InformService service;

    PopupCheckTask(InformService service) {
        this.service = service;
    }

    @Override
    public void run() {
        List list = BookDataManager.getInstance().getPendingPopups();
        if (list.size() > 0) {
            // pendingPopup lives on the service, where startInformActivity and imageLoaded read
            // it.
            this.service.pendingPopup = (PopupWindowInfo) list.get(0);
            if (service.pendingPopup != null) {
                // A cached image is encoded and shown at once; otherwise loadImage calls back
                // InformService.imageLoaded, which finishes the same steps.
                Bitmap bitmap = service.imageLoader.getCachedBitmap(service.pendingPopup.getImageUrl());
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    service.popupImageBytes = baos.toByteArray();
                    service.startInformActivity(InformService.isAppInBackground(service));
                } else {
                    service.imageLoader.loadImage(AppConfig.imageCachePath, service.pendingPopup.getImageUrl(), service);
                }
            }
        } else {
            // Clearing the flag lets the next handleData schedule a new check task.
            service.popupTask.cancel();
            InformService.popupScheduled = false;
        }
    }
}
