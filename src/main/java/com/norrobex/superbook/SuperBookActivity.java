/*
 * Shows one recommendation list that comes from a single network request. onCreate wires the list,
 * the adapter and three status views, then loadData makes the loading view visible and queues a
 * NetRequest2 with this activity as its listener. Each network callback posts its view changes as
 * a Show*Runnable to the handler instead of touching views directly. The failure and empty states
 * appear only while the adapter holds no rows. A retry on the failure view comes back through
 * onRequestClick into loadData.
 */
package com.norrobex.superbook;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.event.NetResultListener;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class SuperBookActivity extends BaseActivity implements OnItemClickListener, NetResultListener, RequestListener {
	
	private SuperBookActivity activity = this;
	/**
	 * These fields are package-private so the Show*Runnable classes and RetryClickListener can
	 * reach the adapter and the views directly.
	 */
	SuperBookAdapter adapter;
	ListView listView;
	NotRecordView notRecordView;
	LoadingView loadingView;
	NetFailShowView netFailView;
	private View overlayView;
	private TopView topView;

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, overlayView, true);
	}

	/**
	 * The handler is bound to the looper of the thread that constructs the activity, and every
	 * result callback below posts its view work here.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_superbook);

		topView = (TopView) findViewById(R.id.topView);
		ActivitySkinApplier.apply(activity, topView);
		topView.setActivity(this);
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		
		netFailView = (NetFailShowView) findViewById(R.id.netFailView);
		loadingView = (LoadingView) findViewById(R.id.loading);
		notRecordView = (NotRecordView) findViewById(R.id.notRecordView);
		// The retry tap goes through RetryClickListener to onRequestClick and then to loadData.
		netFailView.setRetryListener(new RetryClickListener(this));
		
		adapter = new SuperBookAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		// The request starts before the skin and the overlay are applied, and loadingView must
		// already be looked up because loadData makes it visible.
		loadData();
		
        applySkinChanged();

		// A plain view filled with the _B5000000 color is created here. LoadingOverlay.apply gets
		// false here and true from applyNightMode.
		overlayView = new View(this);
		overlayView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, overlayView, false);
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(activity), SkinManager.getTopTextColor(activity));
	}

	protected void loadData(){
		loadingView.setVisibility(View.VISIBLE);
		
		// This is the same id that getFunid returns, and setRefresh(true) is set on every load,
		// retries included.
		NetRequest2 request = new NetRequest2(4454);
		request.setRefresh(true); 
		request.setListener(this);
		RequestManager.getInstance().addRequest(request);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// getItem returns the row's RecInfo, which is null for the title row at position 0.
		RecInfo info = (RecInfo) adapterView.getAdapter().getItem(position);
		// A displayType of 2 makes the adapter draw the compact default-cover layout, and it is
		// reset to 0 before the book is opened.
		if (info != null && info.getDisplayType() == 2) {
			info.setDisplayType(0);
		}
		BookClickHandler.getInstance().openBook(activity, info);
	}

	@Override
	public void onRequestClick(View view) {
		loadData();
	}

	@Override
	public int getFunid() {
		return 4454;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void finish(NetRequest2 netRequest) {
	}
	
	@Override
	public void notNetConnection(NetRequest2 netRequest) {
		// The failure view replaces the screen only when nothing has been loaded, so after a
		// failed retry the rows already shown stay visible.
		if(adapter.getCount() == 0){
			handler.post(new ShowNetFailRunnable(this));
		}
	}

	@Override
	public void error(NetRequest2 netRequest) {
		if(adapter.getCount() == 0){
			handler.post(new ShowErrorRunnable(this));
		}
	}

	@Override
	public void handleData(NetRequest2 netRequest, ProtocolResponse response) {
		// A non-null response of another type is dropped silently, and a null response shows the
		// empty view only when there are no rows.
		if (response != null) {
			if (!(response instanceof ProtocolItem)) {
				return;
			}
			ProtocolItem item = (ProtocolItem) response;
			handler.post(new ShowDataRunnable(this, item));
		} else if (adapter.getCount() == 0) {
			handler.post(new ShowEmptyRunnable(this));
		}
	}
}
