/*
 * Caches a banner response and applies it to the banner view on the UI thread: it marks the data
 * as loaded, stores the response JSON in preferences, replaces the banner list and redraws.
 */
package com.norrobex.bookshelf;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.ProtocolItem;

class BannerDataUpdater implements Runnable {

    BannerDataUpdater(BookshelfBannerView bookshelfbannerview, ProtocolResponse response) {
        bannerView = bookshelfbannerview;
        this.response = response;
    }

    final BookshelfBannerView bannerView;

    private final ProtocolResponse response;

    @Override
    public void run() {
        bannerView.dataLoaded = true;
        // The cast holds because handleData only posts this runnable after an instanceof
        // ProtocolItem check.
        ProtocolItem resData = (ProtocolItem) response;
        bannerView.prefs.edit().putString(bannerView.bannerDataKey, resData.json).commit();
        bannerView.recInfos.clear();
        bannerView.recInfos.addAll(resData.getRecInfos());
        bannerView.showBanners();
    }
}
