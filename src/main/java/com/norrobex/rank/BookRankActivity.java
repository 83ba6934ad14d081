/*
 * Shows book rankings as one swipeable list page per rank type taken from the protocol cache, with
 * a tab strip attached to the pager as its indicator. onCreate builds, for each rank type in cache
 * order, a page view, a BookRankAdapter and a RankPageLoader, so pager child i, tab i and
 * pageLoaders entry i always refer to the same rank type. When the pager reports a completed
 * scroll, the loader at the new index is shown, and a tab tap snaps the pager to that tab's index.
 * Skin and night-mode hooks restyle the top bar, the tabs and an overlay mask view.
 */
package com.norrobex.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.protocol.data.RankType;
import com.norrobex.protocol.model.cache.ProtocolCache;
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

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookRankActivity extends BaseActivity implements
		OnScrollCompletedListener, ScrollCompleteListener {
	private TopView topView;

	private NavigationView navigationView = null;

	private HorizonScrollLayout pager = null;

	/**
	 * Rank types from ProtocolCache; their order fixes the order of tabs and pages, and each
	 * entry's type code goes to its page's loader.
	 */
	private List rankList = null;

	/**
	 * One RankPageLoader per page, added in the same loop that adds pager children, so a screen
	 * index from the pager is a valid index here.
	 */
	private List pageLoaders = new ArrayList();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_rank);

		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(this, topView);
		topView.setBackTitle(R.string.mb_tab_bottom_view_4);
		topView.setActivity(this);

		navigationView = (NavigationView) findViewById(R.id.nv);
		pager = (HorizonScrollLayout) findViewById(R.id.viewGroup);

		pager.setCycle(false);
		pager.setOnScrollCompletedListener(this);
		pager.setIndicator(navigationView);

		rankList = ProtocolCache.getRankTypes();

		List tabNames = new ArrayList();
		for (int i = 0; i < rankList.size(); i++) {
			tabNames.add(((RankType) rankList.get(i)).getName());
		}

		navigationView.setTabClickListener(this);
		navigationView.setTabs(tabNames);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabNames.size(); i++) {
			View page = inflater.inflate(R.layout.mb_listpage_item, null);
			pager.addView(page);
			BookRankAdapter adapter = new BookRankAdapter(this);
			ListViewExt listView = (ListViewExt) page
					.findViewById(R.id.listview);
			listView.setCacheColorHint(0);
			listView.setDividerHeight(0);
			listView.setVerticalScrollBarEnabled(false);
			listView.setOnScrollListener(null);
			listView.setFadingEdgeLength(0);
			RankPageLoader pageLoader = new RankPageLoader(
					((RankType) rankList.get(i)).getType(), adapter, listView);
			pageLoaders.add(pageLoader);

			NetFailShowView failView = (NetFailShowView) page
					.findViewById(R.id.netFailView);
			LoadingView loadingView = (LoadingView) page
					.findViewById(R.id.loading);
			NotRecordView emptyView = (NotRecordView) page
					.findViewById(R.id.notRecordView);

			// The footer is added before setAdapter, which ListView requires on older Android
			// versions; reaching the list's bottom edge is then handled as a tap on this footer.
			ListViewBottom bottom = new ListViewBottom(this);
			listView.addFooterView(bottom);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
			listView.setOnEdgeListener(new EdgeNotifyListener(this, bottom));

			pageLoader.setViews(loadingView, bottom, failView, emptyView, listView);
		}
		restartIfLocaleChanged();
		// applySkinChanged runs only after topView and navigationView are bound, since it styles
		// both.
		applySkinChanged();

		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.update(this, maskView, false);

		// Runs last, once every loader has its views, to load whichever screen the pager starts
		// on.
		loadCurrentPage();
	}

	private void loadCurrentPage() {
		RankPageLoader pageLoader = (RankPageLoader) pageLoaders.get(pager
				.getCurScreen());
		pageLoader.show();
	}

	@Override
	public int getFunid() {
		return 4002;
	}

	/**
	 * curScreen indexes pageLoaders directly; totalScreen is not needed because the list holds one
	 * loader per screen.
	 */
	@Override
	public void onScrollCompleted(int curScreen, int totalScreen) {
		final RankPageLoader pageLoader = (RankPageLoader) pageLoaders
				.get(curScreen);
		pageLoader.show();
	}

	@Override
	public void onclick(int index, View v) {
		pager.snapToScreen(index);
	}

	/**
	 * Returns 0 before onCreate has bound the pager; getTotalScreen below has no such guard and
	 * must only be called after onCreate.
	 */
	public int getCurScreen() {
		if (pager != null) {
			return pager.getCurScreen();
		} else {
			return 0;
		}
	}

	public int getTotalScreen() {
		return pager.getChildCount();
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(this),
				SkinManager.getTopTitleColor(this));
		navigationView.setStyle(
				SkinManager.getNavBackground(navigationView.getContext()),
				SkinManager.getNavTextColor(navigationView.getContext()),
				SkinManager.getNavSelectedTextColor(navigationView.getContext()),
				SkinManager.getNavLineColor(navigationView.getContext()));
	}

	private View maskView;

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.update(this, maskView, true);
	}
}
