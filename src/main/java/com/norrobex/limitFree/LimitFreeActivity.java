/*
 * Shows the limited-free book screen: a header with summary text and a cover from the intent
 * extras, above a list of book groups. onCreate wires the list, its header, its adapter and a
 * LimitFreeLoader bound to the loading, network-failure and empty views. The first onResume fills
 * the header and starts the one load, whose results reach the adapter through the loader. A
 * night-mode mask view is created at the end of onCreate and applied again in applyNightMode.
 */
package com.norrobex.limitFree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

/**
 * 限免Activity
 */
public class LimitFreeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 简介
     */
    public static final String EXTRA_DETAIL = "extra_detail";

    /**
     * 封面URL
     */
    public static final String EXTRA_PICSRC = "extra_picsrc";

    private TopView topView;
    private LimitFreeActivity activity = this;
    private ListView listView = null;
    private LimitFreeListHeader listHeader = null;
    private LimitFreeAdapter adapter = null;
    private LimitFreeLoader loader = null;
    /**
     * Makes onResume fill the header and load only once; later resumes keep the list already
     * shown.
     */
    private boolean firstResume = true;
    /**
     * Holds the EXTRA_DETAIL value, which onResume hands to the header as its summary text.
     */
    private String detailUrl = "";
    private String picSrc = "";
    private View maskView;

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        /**
         * 更换顶部导航栏背景图
         */
        topView.setBackgroundImage(SkinManager.getTopViewBackground(activity), SkinManager.getTopViewTitleColor(activity));
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        LoadingOverlay.applyMask(LimitFreeActivity.this, maskView, true);
    }

    @Override
    public int getFunid() {
        // LimitFreeLoader sends the same number as its request code.
        return 4485;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_book_limit_free);
        topView = (TopView) findViewById(R.id.topview);
        ActivitySkinApplier.apply(activity, topView);
        topView.setActivity(activity);
        topView.setBackTitle(R.string.limitfreeactivity_1);
        Intent intent = getIntent();
        detailUrl = intent.getStringExtra(EXTRA_DETAIL);
        picSrc = intent.getStringExtra(EXTRA_PICSRC);

        listHeader = new LimitFreeListHeader(activity, null);
        adapter = new LimitFreeAdapter(activity);
        listView = (ListView) findViewById(R.id.listview);
        // A transparent cache colour hint stops the list painting a solid colour while scrolling.
        // Dividers are hidden because each book row draws its own.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // The header is added before setAdapter, which older Android versions require, and takes
        // list position 0.
        listView.addHeaderView(listHeader);
        NetFailShowView netFailView = (NetFailShowView) findViewById(R.id.netFailView);
        LoadingView loadView = (LoadingView) findViewById(R.id.loading);
        NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);
        loader = new LimitFreeLoader(adapter);
        loader.bindViews(loadView, null, netFailView, notRecordView, listView);
        listView.setAdapter(adapter);


        restartIfLocaleChanged();
        // topView is already assigned above, which applySkinChanged needs.
        applySkinChanged();


        /**
         * 夜间模式遮罩
         */
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        LoadingOverlay.applyMask(LimitFreeActivity.this, maskView, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header as 0, so subtracting one gives the adapter index.
        position -= 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            listHeader.setData(detailUrl, picSrc);
            loader.load();
        }
    }

}
