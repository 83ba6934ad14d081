/*
 * Shows the books of one topic. Callers start it either from a link URL, whose parameters are
 * copied into intent extras, or from a topic id with an optional title, time, count, summary and
 * image. Both paths preload the image before launching. onCreate reads the extras back and falls
 * back to a localized title. It adds the summary header only when a title and a nonzero count are
 * present, then builds a TopicItemLoader, binds its views and calls load once. An item click opens
 * the book introduction for the tapped BookInfo.
 */
package com.norrobex.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookTopicItemActivity extends BaseActivity implements
		OnItemClickListener {
	public static final String EXTRA_TOPIC_ID = "ID";
	public static final String EXTRA_TOPIC_TITLE = "TITLE";
	public static final String EXTRA_TOPIC_PUBTIME = "pubTime";
	public static final String EXTRA_TOPIC_NUMBER = "number";
	public static final String EXTRA_TOPIC_SUMMARY = "summary";
	public static final String EXTRA_TOPIC_IMGSRC = "imgid";
	public static final String EXTRA_TOPIC_VIPURL = "vipurl";
	/**
	 * This field is not final: onCreate refills it from a string resource on every creation and
	 * uses it as the fallback title.
	 */
	public static String EXTRA_TOPIC_TITLENAME;

	private BookTopicItemActivity activity = this;
	private int topicId;
	private TopicItemAdapter adapter = null;
	private TopicItemLoader presenter;

	private TopicHeaderView headerView = null;
	private TopView topView;
	private View overlayView;

	/**
	 * Unlike the public id-based start, this also sets the VIP link extra, and only the link-based
	 * start calls it.
	 */
	private static void launchItem(Activity activity, int id, String title,
			String pubTime, int number, String summary, String imgsrc,
			String vipurl) {
		Intent intent = new Intent().setClass(activity,
				BookTopicItemActivity.class);
		intent.putExtra(EXTRA_TOPIC_ID, id);
		intent.putExtra(EXTRA_TOPIC_TITLE, title);
		intent.putExtra(EXTRA_TOPIC_PUBTIME, pubTime);
		intent.putExtra(EXTRA_TOPIC_NUMBER, number);
		intent.putExtra(EXTRA_TOPIC_SUMMARY, summary);
		intent.putExtra(EXTRA_TOPIC_IMGSRC, imgsrc);
		intent.putExtra(EXTRA_TOPIC_VIPURL, vipurl);

		ImageLoader.getInstance().preload(imgsrc);
		activity.startActivity(intent);
	}

	public static void start(final Activity activity, String linkURL) {
		// The link parameters titl, time, num, desc and imgsrc fill the same extras that the
		// id-based start uses.
		int id = ParamUtil.getInt(linkURL, "specid");
		String title = ParamUtil.getString(linkURL, "titl");
		String pubTime = ParamUtil.getString(linkURL, "time");
		int number = ParamUtil.getInt(linkURL, "num");
		String summary = ParamUtil.getString(linkURL, "desc");
		String imgsrc = ParamUtil.getString(linkURL, "imgsrc");
		String vipurl = ParamUtil.getString(linkURL, "vipurl");
		// 添加pver和showbuy参数
		String pver = ParamUtil.getString(linkURL, "pver");
		String strShowBuy = ParamUtil.getString(linkURL, "showbuy");
		// Non-empty pver and showbuy values from the outer link are added to vipurl, so the link
		// handed to the header carries them too.
		if (pver != null && !"".equals(pver)) {
			vipurl = ParamUtil.putParam(vipurl, "pver", pver);
		}
		if (strShowBuy != null && !"".equals(strShowBuy)) {
			vipurl = ParamUtil.putParam(vipurl, "showbuy", strShowBuy);
		}
		launchItem(activity, id, title, pubTime, number, summary, imgsrc,
				vipurl);
	}

	/**
	 * With an id only, the title is empty and the number is 0. onCreate then falls back to the
	 * default title and leaves out the summary header.
	 */
	public static void start(Context context, int topicId) {
		start(context, topicId, "", "", 0, "", "");
	}

	/**
	 * This path never sets EXTRA_TOPIC_VIPURL, so onCreate reads a null vipurl for these launches.
	 */
	public static void start(Context context, int topicId, String topicTitle,
			String pubTime, int number, String summary, String imgsrc) {
		Intent intent = new Intent().setClass(context,
				BookTopicItemActivity.class);
		intent.putExtra(EXTRA_TOPIC_ID, topicId);
		intent.putExtra(EXTRA_TOPIC_TITLE, topicTitle);
		intent.putExtra(EXTRA_TOPIC_PUBTIME, pubTime);
		intent.putExtra(EXTRA_TOPIC_NUMBER, number);
		intent.putExtra(EXTRA_TOPIC_SUMMARY, summary);
		intent.putExtra(EXTRA_TOPIC_IMGSRC, imgsrc);

		ImageLoader.getInstance().preload(imgsrc);
		context.startActivity(intent);
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(activity), SkinManager.getTopTextColor(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, overlayView, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before the title fallback below reads it.
		EXTRA_TOPIC_TITLENAME = getString(R.string.booktopicitemactivity_1);
		setContentView(R.layout.mb_book_topicitem);

		topView = (TopView) findViewById(R.id.topView);
		ActivitySkinApplier.apply(activity, topView);


		// The id is -1 when the extra is missing; it goes to the loader and to the statistics
		// call.
		topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, -1);
		String strTitle = getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
		if (strTitle == null || "".equals(strTitle)) {
			strTitle = EXTRA_TOPIC_TITLENAME;
		}
		String pubTime = getIntent().getStringExtra(EXTRA_TOPIC_PUBTIME);
		// The count is converted to text, so a missing count becomes "0", which the header check
		// below treats as no count.
		String number = getIntent().getIntExtra(EXTRA_TOPIC_NUMBER, 0) + "";
		String summary = getIntent().getStringExtra(EXTRA_TOPIC_SUMMARY);
		String imgsrc = getIntent().getStringExtra(EXTRA_TOPIC_IMGSRC);
		String vipurl = getIntent().getStringExtra(EXTRA_TOPIC_VIPURL);
		headerView = new TopicHeaderView(this);
		topView.setBackTitle(strTitle);
		topView.setActivity(activity);

		ListViewExt listView = (ListViewExt) findViewById(R.id.listview);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);

		NetFailShowView netFailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);

		adapter = new TopicItemAdapter(this);

		// 添加ListView尾部的footerView视图
		ListViewBottom bottom = new ListViewBottom(this);
		// For example, start(context, 7) arrives with number "0", so no header is added and
		// onItemClick shifts positions by 0. A count of 12 with a title adds the header and shifts
		// them by 1.
		if ((strTitle != null) && (!strTitle.equals(""))
				&& (number != null) && (!number.equals("0"))) {
			listView.addHeaderView(headerView);
		}
		// The footer, like the header above, is added before setAdapter so the list wraps the
		// adapter with both.
		listView.addFooterView(bottom);
		// 设置该list的adapter
		listView.setAdapter(adapter);
		// 设置该list的onItemClick监听
		listView.setOnItemClickListener(this);
		// The edge listener receives the same footer instance that bindViews gets below.
		listView.setOnEdgeListener(new TopicItemEdgeListener(this, bottom));
		this.presenter = new TopicItemLoader(topView, adapter, topicId,
				strTitle);
		this.presenter.bindViews(loadingView, bottom, netFailView,
				notRecordView, listView);

		// The header gets its data even when it was not added to the list.
		headerView.setData(strTitle, pubTime, number, summary,
				imgsrc, vipurl);
		// The list is loaded once per creation here, unlike the topic list screen, which reloads
		// on every resume.
		this.presenter.load();

        applySkinChanged();

		overlayView = new View(this);
		overlayView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, overlayView, false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Shifts by the header rows (the topic header is added only with a title and a number).
		// Positions outside the adapter range, such as the footer, open nothing.
		int index = position - ((ListViewExt) adapterView).getHeaderViewsCount();
		if ((index >= 0) && (index < adapter.getCount())) {
			Object obj = adapter.getItem(index);
			// Every item that TopicItemAdapter returns must be a BookInfo for this cast.
			BookInfo bookInfo = (BookInfo) obj;
			Intent it = new Intent(this, BookIntroductionActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("BOOKINFO_KEY", bookInfo);
			startActivity(it);
		}
	}

	@Override
	public String getUserDeepData() {
		// The statistics data is keyed by topicId, which is -1 when the launch carried no id.
		return StatisticsManager.getTopicData(topicId);
	}

	@Override
	public int getFunid() {
		return 4006;
	}
}
