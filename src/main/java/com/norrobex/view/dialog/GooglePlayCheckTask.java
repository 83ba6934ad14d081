/*
 * Looks up the com.android.vending package through the host activity's PackageManager. Only when
 * the lookup throws NameNotFoundException does it toast the installGoogleplay string; otherwise
 * nothing happens.
 */
package com.norrobex.view.dialog;

import android.content.pm.PackageManager;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class GooglePlayCheckTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;

    GooglePlayCheckTask(RechargeDialog.NorroBexContact contact) {
        this.contact = contact;
    }

    public void run() {
        PackageManager packageManager = contact.dialog.hostActivity.getPackageManager();
        try {
            packageManager.getApplicationInfo("com.android.vending", 8192);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.showResource(contact.dialog.hostActivity, R.string.installGoogleplay);
        }
    }
}
