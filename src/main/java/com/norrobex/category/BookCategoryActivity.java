/*
 * Hosts the category screen: onCreate sets up the top bar and wraps the layout container in a
 * CategoryLayout. It then hands that layout, plus the loading, network-failure and empty-record
 * views, to a CategoryLoadTask, which fetches data again on every onResume. The skin and
 * night-mode callbacks restyle the top bar, the layout's placeholder and a dimming mask view.
 * applySkinChanged reads topView and categoryAdapter, which stay null until onCreate assigns them.
 */
package com.norrobex.category;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class BookCategoryActivity extends BaseActivity implements OnClickListener  {
    private TopView topView = null;
    /**页面逻辑控制对象*/
    private CategoryLoadTask pageController = null;
    private CategoryLayout categoryAdapter = null;
    private View maskView;
    @Override
    public void applySkinChanged() {
        super.applySkinChanged();
        topView.setBackgroundImage(SkinManager.getTopBackground(topView.getContext()),SkinManager.getTopTextColor(topView.getContext()));
        categoryAdapter.setPlaceholder(SkinManager.getPlaceholder(topView.getContext()));
    }
    
    @Override
    protected void applyNightMode() {
    	super.applyNightMode();
    	LoadingOverlay.update(this, maskView, true);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_category);
		topView = (TopView)findViewById(R.id.topview);
		topView.setCenterTitle(R.string.mb_tab_bottom_view_3);
		topView.setLeftTitle(R.string.mb_tab_bottom_view_0);
		topView.setLeftTitleVisibility(View.VISIBLE);
		topView.setCenterTitleVisibility(View.VISIBLE);
		topView.setBackIconVisibility(View.GONE);
		topView.setBackTitleVisibility(View.GONE);
		topView.setActivity(this);
		// Only the back view gets this activity as its click listener, so onClick has just that
		// one view to handle.
		topView.getBackView().setOnClickListener(this);
        ActivitySkinApplier.apply(this, topView);
		LinearLayout layout = (LinearLayout)findViewById(R.id.ly);
		NetFailShowView netFailView = (NetFailShowView)findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView)findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView)findViewById(R.id.notRecordView);
	    categoryAdapter = new CategoryLayout(this, layout);
		pageController = new CategoryLoadTask(this,categoryAdapter);
        // Passes null in the slot where the book-list pages pass their ListViewBottom footer,
        // since this page has no list footer.
        pageController.bindViews(loadingView, null, netFailView, notRecordView, layout);
        // dim overlay used in night mode
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        // The mask is updated with false at creation and with true from applyNightMode when the
        // mode changes.
        LoadingOverlay.update(this, maskView, false);
	}

	@Override
	public int getFunid() {
		return 4007;
	}

	@Override
	public void onClick(View v) {
		// Compared by identity with the same back view that received the listener in onCreate.
		if(v == topView.getBackView()){
			BackToBS();
			StatisticsManager.recordBack("");
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reruns the request each time the screen comes back
		// to the foreground.
		pageController.load();
	}
	

}
