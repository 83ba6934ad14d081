/*
 * Shows the user's sign-in history in a list. onCreate wires up a ListViewExt, its
 * SignHistoryAdapter, a ListViewBottom footer and an edge listener. It then hands these and the
 * status views to SignHistoryLoader and starts the first load.
 */
package com.norrobex.sign;

import android.os.Bundle;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.TopView;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class SignHistoryActivity extends BaseActivity implements OnScrollCompletedListener{
	private TopView topView = null;
	private SignHistoryActivity self = this;
	private View maskView;
	@Override
	public int getFunid() {
		return 4567;	}
	BaseDataLoader loader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_signhistory);
		topView = (TopView)findViewById(R.id.topView);
		ActivitySkinApplier.apply(self, topView);
		topView.setBackTitle(R.string.signhistory);
		topView.setActivity(self);
		ListViewBottom lvBottom = new ListViewBottom(this);
		NetFailShowView netFailView = (NetFailShowView)findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView)findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView)findViewById(R.id.notRecordView);
		ListViewExt listView = (ListViewExt) findViewById(R.id.listview);
		SignHistoryAdapter adapter = new SignHistoryAdapter(this);
		// A zero cache color hint turns off the list's solid background while scrolling.
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		listView.addFooterView(lvBottom);
		listView.setAdapter(adapter);
		// The same footer view is passed to both the edge listener and the loader.
		SignHistoryEdgeListener edgeListener = new SignHistoryEdgeListener(this, lvBottom);
		listView.setEdgeListener(edgeListener);
		loader = new SignHistoryLoader(this, adapter,topView);
		// init receives the loading, footer, failure, empty-state and list views before load is
		// called.
		loader.init(loadingView, lvBottom, netFailView, notRecordView, listView);
		loader.load();
		applySkinChanged();
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		// The overlay is applied with false at creation and with true in applyNightMode.
		LoadingOverlay.setOverlay(this, maskView, false);
	}
	
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		
		topView.setBackgroundImage(SkinManager.getBackgroundDrawable(self), SkinManager.getNightBackgroundDrawable(self));
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.setOverlay(this, maskView, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onScrollCompleted(int mScrollStatus, int visibleChildCount) {
	}
}
