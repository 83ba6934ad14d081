/*
 * Shows book results for filter values taken from the launching intent. onCreate builds the list
 * with a spacer header, a footer, the adapter and the loader, then handleIntent sets the filter
 * and starts loading. A new intent clears the shown books and loads again with the new filter. The
 * footer sits in a static field so BottomEdgeListener can reach it.
 */
package jb.activity.mbook.business.selecter.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.DialogManager;
import com.norrobex.util.ActivityUtil;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class SelectionerResultActivity extends BaseActivity{
	private ListViewExt listView = null;
	public ResultAdapter adapter;
	private SelectionResultLoader presenter = null;
	private TopView topView;
	private View overlay;

	/**
	 * Needs presenter already built, so it runs only after onCreate has set it up; a null intent
	 * does nothing. Missing int extras default to 0, and missing strings come as null, which
	 * setFilter turns into "".
	 */
	protected void handleIntent(Intent intent) {
		if (intent != null) {
			int attribution = intent.getIntExtra("l", 0);// 属性
			String type = intent.getStringExtra("m");// 类型
			int wordCount = intent.getIntExtra("w", 0);// 字数
			int upTime = intent.getIntExtra("t", 0);// 时间
			String other = intent.getStringExtra("o");// 其他属性
			presenter.setFilter(attribution, type, wordCount, upTime, other);
			presenter.startLoad();
			// The selection dialog is closed once the new load has started.
			closeDialog(DialogManager.DIALOG_SELECTION);
		}
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		findViewById(R.id.topview).setBackgroundDrawable(
				SkinManager.getTopBarBackground(this));
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, overlay, true);
	}

	@Override
	public int getFunid() {
		// Same number the loader uses for its request.
		return 4627;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_selectioner_result);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(this, topView);
		topView.setBackTitle(R.string.selection_tip);
		topView.setActivity(this);
		listView = (ListViewExt) findViewById(R.id.listview);
		NetFailShowView netFailView = (NetFailShowView) this
				.findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) this
				.findViewById(R.id.notRecordView);
		listView.setBackgroundResource(R.color.white);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		// A blank header 7 dip tall adds top spacing; it is the header that
		// ResultAdapter.onItemClick subtracts.
		View tmpView = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				ActivityUtil.dipToPx(this, 7.0F));
		tmpView.setLayoutParams(params);
		listView.addHeaderView(tmpView);
		listView.setFadingEdgeLength(0);
		adapter = new ResultAdapter(this, listView);
		listView.setAdapter(adapter);
		// The adapter handles its own clicks and uses listView to count headers.
		listView.setOnItemClickListener(adapter);
		presenter = new SelectionResultLoader(topView, adapter);
		// The footer must exist before bindViews, which takes it along with the loading, failure
		// and empty-record views.
		footerView = new ListViewBottom(this);
		listView.addFooterView(footerView);
		listView.setOnEdgeListener(new BottomEdgeListener(this));
		presenter.bindViews(loadingView, footerView, netFailView, notRecordView,
				listView);
		restartIfLocaleChanged();
		applySkinChanged();
		// A translucent dark view handed to LoadingOverlay, with false here and with true in
		// applyNightMode.
		overlay = new View(this);
		overlay.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, overlay, false);
		// Loading starts last, after every view the loader uses has been bound.
		handleIntent(getIntent());
	}
	
	/**
	 * Static so BottomEdgeListener can reach it; each onCreate replaces it with the newest
	 * activity's footer.
	 */
	static ListViewBottom footerView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Old results are cleared before the new filter loads, because addBooks only appends.
		adapter.clearBooks();
		handleIntent(intent);
	}
}
