/*
 * Lists topics with a gallery header and a load-more footer. onCreate builds the adapter and the
 * header, hands both to a TopicLoader, then binds the loading, footer, failure, empty and list
 * views to it. load is called from onResume, so it runs again each time the activity resumes, not
 * only after creation. Scrolling to the bottom edge presses the footer through TopicEdgeListener.
 * A click on a TopicInfo row opens the topic detail screen; a click on a RecInfo row opens either
 * the book introduction or the row's link.
 */
package com.norrobex.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.monthly.MonthlyListActivity;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.data.TopicInfo;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.GalleryHeaderView;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookTopicActivity extends BaseActivity implements
		OnItemClickListener {
	private BookTopicActivity activity = this;
	private TopicLoader presenter = null;
	
	private GalleryHeaderView headerView;
	private TopView topView;
	private ListViewExt listView;
	private TopicAdapter adapter;
	private View overlayView;

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, overlayView, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_topic);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setActivity(this);
		topView.setBackTitleRes(R.string.booktopicactivity_1);
		
		adapter = new TopicAdapter(this);
		
		headerView = new GalleryHeaderView(this);
		headerView.setActivity(this);
		
		// The loader gets its views later through bindViews. onCreate always finishes that call
		// before onResume calls load.
		presenter = new TopicLoader(adapter, headerView);

		listView = (ListViewExt) findViewById(R.id.listview);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		// Header and footer are added before setAdapter, so the ListView wraps the adapter
		// together with them.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);

		NetFailShowView netFailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);

		ListViewBottom bottom = new ListViewBottom(this);
		listView.addFooterView(bottom);
		listView.setAdapter(adapter);
		// A bottom-edge notification becomes a simulated tap on the footer.
		listView.setOnEdgeListener(new TopicEdgeListener(this, bottom));

		presenter.bindViews(loadingView, bottom, netFailView,
				notRecordView, listView);

        applySkinChanged();

		overlayView = new View(this);
		overlayView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, overlayView, false);
	}

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        topView.setBackgroundImage(SkinManager.getTopBackground(activity), SkinManager.getTopTextColor(activity));
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Reading through adapterView.getAdapter() goes through the header-aware wrapper, so
		// position needs no shift. Header and footer rows added without data yield null, which
		// matches neither check below.
		Object obj = adapterView.getAdapter().getItem(position);
		if (obj instanceof TopicInfo) {
			TopicInfo info = (TopicInfo) obj;
			BookTopicItemActivity.start(this, info.getId(),
					info.getTitle(), info.getPubTime(), info.getNumber(), info.getSummary(),
					info.getImage().getUrl(this));
		}
		if (obj instanceof RecInfo) {
			RecInfo info = (RecInfo)obj;
			// Kind 1 opens the introduction with the RecInfo as the BOOKINFO_KEY extra, and any
			// other kind follows its link.
			if (info.getKind() == 1) {
				
				Intent it = new Intent(this, BookIntroductionActivity.class);
				// If an introduction screen already exists in the task, the screens above it are
				// closed and that screen receives this intent.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("BOOKINFO_KEY", info);
				startActivity(it);
			}else{
				String url = info.getLink();
				int funid = ParamUtil.getInt(url, "funid");
				// A link whose funid parameter is 4481 opens MonthlyListActivity directly and
				// skips ProtocolHelper. Every other link goes to handleUrl.
				if(funid == 4481)
				{
					Intent i = new Intent(this, MonthlyListActivity.class);
					startActivity(i);
					return;
				}
				ProtocolHelper.handleUrl(this, null, url, 0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also runs on the first resume right after onCreate, so the first load happens here.
		presenter.load();
	}

	@Override
	public int getFunid() {
		return 4005;
	}
}
