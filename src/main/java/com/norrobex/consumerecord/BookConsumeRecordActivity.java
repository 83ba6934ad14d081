/*
 * Shows a screen with two horizontally scrolling pages of records, with a tab strip to switch
 * between them. Setup runs in a fixed order: look up the top bar, build the tabs, bind the scroll
 * layout to the tabs, then inflate both pages. Each page gets its own list, adapter, footer and
 * data loader, and the loaders are stored in page order. Tab taps scroll the layout to that page.
 * When a scroll completes, the loader at the reported index is asked to load again.
 */
package com.norrobex.consumerecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.rechargerecord.RecordRequestTask;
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
import com.jb.cmreader.adapter.ConsumeAdapter;
import com.jb.cmreader.task.ConsumeRecordTask;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookConsumeRecordActivity extends BaseActivity implements
		OnScrollCompletedListener, ScrollCompleteListener {
	private NavigationView navigationView = null;
	private HorizonScrollLayout scrollLayout = null;
	private BookConsumeRecordActivity activity = this;
	/**
	 * Holds whichever loader initPages created last, so after setup it is the second page's
	 * loader; onScrollCompleted only checks it for null.
	 */
	private BaseDataLoader presenter = null;
	private LayoutInflater inflater = null;
	/**
	 * Loaders in page order: index 0 is the first page and index 1 the second, and
	 * onScrollCompleted looks them up by this index.
	 */
	private List pageControllers = new ArrayList();
	private TopView topView;
	private View maskView;

	/**
	 * Order matters here: initNavigation must set navigationView before initScrollLayout binds it,
	 * and topView must be found before initPages calls applySkinChanged, which styles both views.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(activity);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.consume_record);
		topView.setActivity(activity);
		initNavigation();
		initScrollLayout();
		initPages();
	}

	private void initNavigation() {
		if (navigationView == null) {
			navigationView = (NavigationView) findViewById(R.id.nv);
		}
		ArrayList list = new ArrayList();
		list.add(getResources().getString(R.string.consume_record_gg));
		list.add(getResources().getString(R.string.consume_record_cmr));
		navigationView.setTabClickListener(this);
		// The listener is set before the tabs, so the tabs exist with a click handler that
		// forwards the tab index to onclick.
		navigationView.setTabs(list);
	}

	private void initScrollLayout() {
		if (scrollLayout == null) {
			scrollLayout = (HorizonScrollLayout) findViewById(R.id.viewGroup);
		}
		scrollLayout.setLoopScroll(false);
		scrollLayout.setScrollListener(this);
		scrollLayout.bindNavigationView(navigationView);
	}

	private void initPages() {
		// Exactly two pages are built, one per tab label added in initNavigation.
		for (int i = 0; i < 2; i++) {
			View pageView = inflater.inflate(R.layout.mb_listpage_item, null);
			pageView.setBackgroundColor(getResources().getColor(
					R.color.listview_unsel_style1));
			scrollLayout.addView(pageView);
			NetFailShowView netFailView = (NetFailShowView) pageView
					.findViewById(R.id.netFailView);
			LoadingView loadingView = (LoadingView) pageView
					.findViewById(R.id.loading);
			NotRecordView notRecordView = (NotRecordView) pageView
					.findViewById(R.id.notRecordView);
			ListViewBottom bottom = new ListViewBottom(this);
			if (i == 0) {
				ListViewExt view = (ListViewExt) pageView
						.findViewById(R.id.listview);
				// The first page pairs ConsumeRecordAdapter (type 2) with RecordRequestTask. The
				// second page pairs ConsumeAdapter with ConsumeRecordTask.
				ConsumeRecordAdapter adapter = new ConsumeRecordAdapter(this, 2);
				presenter = new RecordRequestTask(this, adapter);
				// bindViews runs before load so the loader already has its loading, failure, empty
				// and footer views when the first load starts.
				presenter.bindViews(loadingView, bottom, netFailView, notRecordView,
						view);
				presenter.load();
				view.setCacheColorHint(0);
				view.setDividerHeight(1);
				view.setVerticalScrollBarEnabled(false);
				// The footer is added before setAdapter, because older ListView versions reject
				// footers added after an adapter is set.
				view.addFooterView(bottom);
				view.setAdapter(adapter);
				// Reaching the bottom edge of the list triggers the footer's click action.
				view.setOnEdgeListener(new BottomEdgeListener(this, bottom));
				pageControllers.add(presenter);
			} else {
				ListViewExt view = (ListViewExt) pageView
						.findViewById(R.id.listview);
				ConsumeAdapter adapter = new ConsumeAdapter(this);
				presenter = new ConsumeRecordTask(this, adapter);
				presenter.bindViews(loadingView, bottom, netFailView, notRecordView,
						view);
				presenter.load();
				view.setCacheColorHint(0);
				view.setDividerHeight(1);
				view.setVerticalScrollBarEnabled(false);
				view.addFooterView(bottom);
				view.setAdapter(adapter);
				view.setOnEdgeListener(new BottomEdgeListenerAlt(this, bottom));
				pageControllers.add(presenter);
			}
		}
		// Runs once, after both pages exist, so skin colours reach the top bar and the tabs.
		restartIfLocaleChanged();
		applySkinChanged();
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		// The overlay is shown in its normal state here; applyNightMode shows the same mask view
		// with the flag set to true.
		LoadingOverlay.show(this, maskView, false);
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setSkin(SkinManager.getTopBarBackground(activity),
				SkinManager.getTopBarTitleColor(activity));
		navigationView.setStyle(SkinManager.getTabBackground(activity),
				SkinManager.getTabSelectedColor(activity), SkinManager.getTabNormalColor(activity),
				SkinManager.getTabIndicatorColor(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.show(this, maskView, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_consumerecord);
		initViews();
	}

	@Override
	public void onclick(int pos, View v) {
		scrollLayout.scrollToScreen(pos);
	}

	@Override
	public void onScrollCompleted(int startPosition, int endPosition) {
		// Reloads the loader at index startPosition; for example, a scroll reporting startPosition
		// 1 calls load on the second page's loader. If presenter is null or fewer than two loaders
		// exist, the first loader is used instead.
		if (presenter != null && pageControllers.size() > 1) {
			((BaseDataLoader) pageControllers.get(startPosition)).load();
		} else {
			((BaseDataLoader) pageControllers.get(0)).load();
		}
	}
}
