/*
 * Handles a tap on an ad grid cell: it first fires the ad's click-tracking URLs and then opens the
 * tapped item's link in the in-app web view.
 */
package jb.activity.mbook.business.adview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norrobex.webView.X5WebViewActivity;

import jb.activity.mbook.business.adview.feed.AdData;
import jb.activity.mbook.business.adview.feed.AdItem;
import jb.activity.mbook.business.adview.feed.AdLoader;

class AdItemClickListener implements AdapterView.OnItemClickListener {
    final AdviewDependencyActivity activity;
    private final AdData adData;

    AdItemClickListener(AdviewDependencyActivity activity, AdData data) {
        this.activity = activity;
        this.adData = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 统计：点击数
        AdLoader.prefetch(adData.getClickTracks());
        // 广告跳转到WebView显示
        Intent i = new Intent(activity, X5WebViewActivity.class);
        i.putExtra(X5WebViewActivity.KEY_CONTENT_TYPE, X5WebViewActivity.TYPE_DEFAULT);
        // position indexes the meta item list directly, so the grid's adapter must show the same
        // AdData items in the same order, as the dependency activity sets it up.
        i.putExtra(X5WebViewActivity.KEY_URL, ((AdItem) adData
                .getMetaItems().get(position)).getLinkUrl());
        activity.startActivity(i);
    }
}
