/*
 * Shows the books of one category as pages in a horizontal pager, one page per tab, each driven by
 * its own BookListLoader. onCreate reads five strings from the launching intent's
 * EXTRA_CATEGORY_DATA list and picks one or two tabs from the category code and type. For each tab
 * it inflates a list page and creates an adapter and a loader bound to that page's views. onResume
 * loads the first page, and each completed scroll onto a page bumps a counter for that index and
 * loads it. These counters feed getUserDeepData, which resets them after every read.
 */
package com.norrobex.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.protocol.data.TabInfo;
import com.norrobex.statistics.StatisticsManager;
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
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryBookListActivity extends BaseActivity implements
		OnScrollCompletedListener, ScrollCompleteListener {
	private BookCategoryBookListActivity activity = this;
	private TopView topView = null;
	private NavigationView navView = null;
	private HorizonScrollLayout pager = null;
	/**
	 * tabItems and pageLoaders stay index-aligned with the pager's child pages: entry i of each
	 * belongs to page i.
	 */
	List tabItems = null;
	List pageLoaders = new ArrayList();
	/**
	 * pageNumber counts scrolls onto page 0 and recordOffset scrolls onto page 1; they start at 1
	 * and 0 and are read only by getUserDeepData.
	 */
	private int pageNumber = 1;
	private int recordOffset = 0;
	private String sourceId;
	private String categoryTitle;
	private String categoryType;
	private String sortType;
	private String categoryCode;
	public static final String EXTRA_CATEGORY_DATA = "data";
	private View maskView;

	/**
	 * Puts both counters back to their starting values once getUserDeepData has read them.
	 */
	private void resetPaging() {
		this.pageNumber = 1;
		this.recordOffset = 0;
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		findViewById(R.id.topview).setBackgroundDrawable(
				SkinManager.getTopBackground(activity));
		navView.setStyle(SkinManager.getNavBackground(activity),
				SkinManager.getNavTextColor(activity), SkinManager.getNavSelectedTextColor(activity),SkinManager.getNavIndicatorColor(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.update(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return 4516;
	}

	@Override
	public String getUserDeepData() {
		// Read then reset: after two scrolls onto page 0 and one onto page 1, this reports
		// pageNumber 3 and recordOffset 1, and the next call starts again from 1 and 0.
		String deepData = StatisticsManager.buildDeepData(categoryType, sortType, categoryCode, pageNumber,
				recordOffset);
		resetPaging();
		return  deepData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_categor_booklist);
		topView = (TopView) findViewById(R.id.topview);
        ActivitySkinApplier.apply(activity, topView);
		Intent intent = getIntent();
		ArrayList<String> infos = intent
				.getStringArrayListExtra(EXTRA_CATEGORY_DATA);
		// Needs at least five entries, read from indices 0 to 4. With fewer, or no extra at all,
		// none of the setup below runs: navView and pager stay null and pageLoaders stays empty.
		if (infos != null && infos.size() > 4) {
			sourceId = infos.get(0);
			categoryTitle = infos.get(1);
			categoryType = infos.get(2);
			sortType = infos.get(3);
			categoryCode = infos.get(4);
			topView.setBackTitle(categoryTitle);
			topView.setActivity(activity);
			navView = (NavigationView) findViewById(R.id.nv);
			pager = (HorizonScrollLayout) findViewById(R.id.viewGroup);
			pager.setCycle(false);
			pager.setOnScrollCompletedListener(this);
			pager.setNavigationView(navView);

			tabItems = new ArrayList();
			tabItems.clear();
			// These two codes get a single tab and a hidden navigation bar, so there is nothing to
			// switch between.
			if("10000".equals(categoryCode) || "10001".equals(categoryCode)){
				navView.setVisibility(View.GONE);
				tabItems.add(new TabInfo(getString(R.string.bookcategorybookListactivity_1), 1));
			}else{
				// Type "3" or an empty category code picks a different label for the second tab;
				// the same test later picks loader type 2 instead of 3.
				if ("3".equals(categoryType) || "".equals(categoryCode)){
					tabItems.add(new TabInfo(getString(R.string.bookcategorybookListactivity_2),1));
					tabItems.add(new TabInfo(getString(R.string.bookcategorybookListactivity_3),2));
				}else{
					tabItems.add(new TabInfo(getString(R.string.bookcategorybookListactivity_2),1));
					tabItems.add(new TabInfo(getString(R.string.bookcategorybookListactivity_4),2));
				}
			}

			// Labels go to the navigation view in tabItems order, so a tab's index equals its page
			// index in the pager.
			List names = new ArrayList();
			for (int i = 0; i < tabItems.size(); ++i) {
				names.add(((TabInfo) tabItems.get(i)).getName());
			}
			navView.setTabClickListener(this);
			navView.setTabs(names);
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < names.size(); ++i) {
				View listPage = inflater.inflate(R.layout.mb_listpage_item,
						null);
				pager.addView(listPage);
				BookListAdapter adapter = new BookListAdapter(this);
				// Loader type is 1 for a type-1 tab. For a type-2 tab it is 2 when the category
				// type is "3" or the code is empty, otherwise 3. For example, categoryType "1"
				// with code "20" gives loaders of types 1 and 3.
				int loaderType = 1;
				if (((TabInfo) tabItems.get(i)).getType() == 2) {
					if("3".equals(categoryType) || "".equals(categoryCode)){
						loaderType = 2;
					}else{
						loaderType = 3;
					}
				}
				BookListLoader bookListLoader = new BookListLoader(loaderType,topView,
						adapter, categoryType, sortType, categoryCode);
				pageLoaders.add(bookListLoader);
				ListViewExt listView = (ListViewExt) listPage
						.findViewById(R.id.listview);
				listView.setCacheColorHint(0);
				listView.setDividerHeight(0);
				listView.setVerticalScrollBarEnabled(false);
				NetFailShowView netFailView = (NetFailShowView) listPage
						.findViewById(R.id.netFailView);
				LoadingView loadingView = (LoadingView) listPage
						.findViewById(R.id.loading);
				NotRecordView notRecordView = (NotRecordView) listPage
						.findViewById(R.id.notRecordView);
				ListViewBottom bottomView = new ListViewBottom(this);
				// The footer is added before setAdapter, which older Android versions require for
				// footer views.
				listView.addFooterView(bottomView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(adapter);
				// Reaching the bottom edge of this list is turned into a click on its footer.
				listView.setOnEdgeListener(new ScrollEdgeListener(activity,bottomView));
				bookListLoader.bindViews(loadingView, bottomView, netFailView,
						notRecordView, listView);
			}
		}
		restartIfLocaleChanged();
		applySkinChanged();
		// dim overlay used in night mode
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        LoadingOverlay.update(this, maskView, false);
	}

	@Override
	public void onResume() {
		// Only the first tab's loader is started here; other pages are loaded from
		// onScrollCompleted.
		super.onResume();
		((BookListLoader) pageLoaders.get(0)).load();
	}

	@Override
	public void onScrollCompleted(int index, int value) {
		// index is the page scrolled to; only 0 and 1 move a counter, and the same index selects
		// the loader, so it must be below pageLoaders.size().
		if (index == 0){
			pageNumber++;
		}else if(index == 1){
			recordOffset++;
		}
		((BookListLoader) pageLoaders.get(index)).load();
	}

	@Override
	public void onclick(int index, View v) {
		// Moves the pager to the page whose index matches the clicked tab.
		pager.snapToScreen(index);
	}

}
