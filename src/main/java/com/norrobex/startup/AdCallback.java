/*
 * Receives the ad-view config result for the splash position and stores the AD_SSP advertiser
 * setting in ConfigManager.
 */
package com.norrobex.startup;

import com.norrobex.config.ConfigManager;

import jb.activity.mbook.business.adview.AdvertiserConfig;
import jb.activity.mbook.business.adview.AdResultListener;

class AdCallback implements AdResultListener {
    final AppLauncher launcher;

    AdCallback(AppLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAdResult(boolean status, AdvertiserConfig data, String desc) {
        // status and desc are not checked; the AD_SSP entry of the advertiser map is cast straight
        // to Boolean.
        ConfigManager.getInstance().setSspAdEnabled((Boolean) data.getAdvertisers().get("AD_SSP"));
    }
}
