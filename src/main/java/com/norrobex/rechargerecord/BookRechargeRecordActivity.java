/*
 * Shows two horizontally swiped pages of record lists, each backed by its own RecordRequestTask
 * and adapter. onCreate builds both pages from one layout. Page 0 gets a RecordAdapter of type 1
 * and page 1 gets a PresentRecordAdapter of type 3, and their tasks are stored in recordPages in
 * that order, so a page index maps straight to its task. Tabs and the scroll layout are wired both
 * ways: a tab tap scrolls the layout, and a finished scroll notifies the navigation view and calls
 * load() on the task for the page now shown. onResume loads page 0.
 */
package com.norrobex.rechargerecord;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.ScrollCompleteListener;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class BookRechargeRecordActivity extends BaseActivity implements OnScrollCompletedListener, ScrollCompleteListener{
	/**
	 * Self-reference passed to the skin helpers and to the top view.
	 */
	private BookRechargeRecordActivity activity = this;
	private TopView topView;
	private NavigationView navigationView = null;
	private HorizonScrollLayout viewGroup = null;
	/**
	 * One RecordRequestTask per page, in page order, so index 0 is the first tab and index 1 the
	 * second. The list is raw, so readers cast each entry to BaseDataLoader.
	 */
	private List recordPages = new ArrayList();
	private View maskView;
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopViewBackground(activity), SkinManager.getTopViewForeground(activity));
		navigationView.setStyle(SkinManager.getNavigationBackground(activity), SkinManager.getNavigationTextColor(activity), SkinManager.getNavigationSelectedTextColor(activity), SkinManager.getNavigationIndicator(activity));
	}
	@Override
	protected void applyNightMode() {
		// maskView is created at the end of onCreate, so this relies on onCreate having finished.
		// The true passed here differs from the false used when the overlay is first set up.
		super.applyNightMode();
		LoadingOverlay.update(this, maskView, true);
	}
	/**
	 * Returns the same number that RecordRequestTask passes to NetRequest2.
	 */
	public int getFunid(){
		return 4014;
	}
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mb_record_recharge);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.recharge_record);
		topView.setActivity(activity);
		navigationView = (NavigationView) findViewById(R.id.nv);
		// Tab order must match the page order built in the loop below, since tab index and page
		// index are used interchangeably.
		List tabNames = new ArrayList();
		tabNames.add(getString(R.string.recharge_guli));
		tabNames.add(getString(R.string.present_guli));
		navigationView.setTabClickListener(this);
		navigationView.setTabs(tabNames);
		viewGroup = (HorizonScrollLayout) findViewById(R.id.viewGroup);
		viewGroup.setLoopEnabled(false);
		// The activity hears scroll completion so it can start loading, and the navigation view
		// hears it so it can follow the shown page.
		viewGroup.setOnScrollCompletedListener(this);
		viewGroup.setScrollCompleteListener(navigationView);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Builds exactly two pages, and i doubles as the page index used by onScrollCompleted and
		// onclick.
		for (int i = 0;i<2;i++) {
			View pageView = inflater.inflate(R.layout.mb_listpage_item, null);
			pageView.setBackgroundColor(getResources().getColor(R.color.listview_unsel_style1));
			viewGroup.addView(pageView);
			RecordAdapter adapter;
			// The type value passed here is what the task later sends as the dtype request
			// parameter.
			if (i == 0) {
				adapter = new RecordAdapter(this, 1);
			} else {
				adapter = new PresentRecordAdapter(this, 3);
			}
			// The task is added here, so its position in recordPages equals i.
			RecordRequestTask pageTask = new RecordRequestTask(this, adapter);
			recordPages.add(pageTask);
			ListViewExt listview = (ListViewExt) pageView.findViewById(R.id.listview);
			listview.setCacheColorHint(Color.TRANSPARENT);
			listview.setDividerHeight(0);
			listview.setVerticalScrollBarEnabled(false);
			
			NetFailShowView nfsv = (NetFailShowView) pageView.findViewById(R.id.netFailView);
			LoadingView loadingview = (LoadingView) pageView.findViewById(R.id.loading);
			NotRecordView notrecordview = (NotRecordView) pageView.findViewById(R.id.notRecordView);
			
			// The footer is added before setAdapter, which older Android versions require.
			// ListEdgeListener triggers this footer's click when the list reaches its bottom edge.
			ListViewBottom listbt = new ListViewBottom(this);
			listview.addFooterView(listbt);
			listview.setAdapter(adapter);
			listview.setOnEdgeListener(new ListEdgeListener(this, listbt));
			// Gives the task this page's loading, network-failure and no-record views, the footer
			// and the list.
			pageTask.bindViews(loadingview, listbt, nfsv, notrecordview, listview);
		}
		restartIfLocaleChanged();
		// Runs only now because it reads topView and navigationView, which are both set above.
		applySkinChanged();
		// The mask is built after the skin is applied and is handed to LoadingOverlay with false.
		// applyNightMode passes true instead.
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.update(this, maskView, false);
	}
	protected void onResume(){
		// Only page 0 loads on resume; page 1 is loaded from onScrollCompleted.
		super.onResume();
		((BaseDataLoader) recordPages.get(0)).load();
	}
	/**
	 * index is the page the layout settled on, which is also that page's position in recordPages.
	 */
	public void onScrollCompleted(int index, int scrollDistance){
		((BaseDataLoader) recordPages.get(index)).load();
	}
	/**
	 * A tab tap only scrolls the layout; this method does not load data itself.
	 */
	public void onclick(int index, View v){
		viewGroup.scrollToScreen(index);
	}
	
}
