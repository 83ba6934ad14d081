/*
 * Displays the user's coupons on three horizontally scrolled pages, one each for unused, in-use
 * and expired coupons, with an optional rules text above them. onCreate sets the layout and the
 * inflater. initViews then wires the top bar and tab strip, addPages builds the three list pages,
 * and requestCoupons sends one GET request. The request callbacks post small Runnable tasks
 * through runOnUiThread. Those tasks read this activity's package-private list, empty-view,
 * loading and failure-view fields. A retry resends the same stored request object instead of
 * building a new one.
 */
package jb.activity.mbook.business.bookcoupons;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.util.ActivityUtil;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.RetryListener;
import com.norrobex.view.ScrollCompleteListener;
import com.norrobex.view.TopView;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表,包含3部分:未使用、使用中、过期
 */
public class BookCouponsRecordActivity extends BaseActivity implements
		RequestListener, OnScrollCompletedListener, ScrollCompleteListener,
		RetryListener {

	private TopView topView;

	private NavigationView navigation;

	private TextView couponsRuleText;

	private HorizonScrollLayout scrollLayout;

	/**
	 * Package-private so RefreshCouponsTask can attach the empty view; usedList and expiredList
	 * follow the same rule.
	 */
	ExpandableListView unusedList;

	ExpandableListView usedList;

	ExpandableListView expiredList;

	/**
	 * Kept after the first send so tryAgainClickListener can send it again.
	 */
	private NetRequest request;

	NotRecordView unusedEmptyView;

	NotRecordView usedEmptyView;

	NotRecordView expiredEmptyView;

	/**
	 * Set in onCreate before initViews, because addPages inflates each page with it.
	 */
	private LayoutInflater inflater;

	NetFailShowView netFailView;

	LoadingView loadingView;

	private CouponExpandableAdapter unusedAdapter;

	private CouponExpandableAdapter usedAdapter;

	private CouponExpandableAdapter expiredAdapter;

	private View maskView;

	/**
	 * fillList appends parsed Coupon objects here, and the list is handed to that page's adapter;
	 * the used and expired lists work the same way.
	 */
	private List unusedCoupons = new ArrayList();

	private List usedCoupons = new ArrayList();

	private List expiredCoupons = new ArrayList();

	/**
	 * Order matters: topView and navigation must be assigned before addPages, which calls
	 * applySkinChanged on them. addPages must also finish before requestCoupons, since the
	 * response is written into the lists it creates.
	 */
	private void initViews() {
		topView = (TopView) findViewById(R.id.topview);
		navigation = (NavigationView) findViewById(R.id.nv);
		couponsRuleText = (TextView) findViewById(R.id.couponsRuleContent);
		scrollLayout = (HorizonScrollLayout) findViewById(R.id.viewGroup);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		netFailView = (NetFailShowView) findViewById(R.id.netFailView);
		netFailView.setRetryListener(this);
		ActivitySkinApplier.apply(this, topView);
		topView.setBackTitle(R.string.my_coupons);
		topView.setActivity(this);
		// Tab order must match page order in addPages (0 unused, 1 in use, 2 expired), because
		// onclick scrolls to the page with the tapped tab's index.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.mb_record_never));
		titles.add(getResources().getString(R.string.coupons_record_useing));
		titles.add(getResources().getString(R.string.mb_record_overdue));

		navigation.setTabClickListener(this);
		navigation.setTabs(titles);

		// With looping off, swiping stops at the first and last page instead of wrapping around.
		scrollLayout.setLoopEnabled(false);
		scrollLayout.setOnScrollCompletedListener(this);
		scrollLayout.setNavigationView(navigation);
		addPages();

		requestCoupons();
	}

	/**
	 * Parses each array element into a Coupon and appends it to list. An element that throws
	 * JSONException is skipped and the rest are still added. It then gives the list view a new
	 * adapter over the whole list.
	 */
	private void fillList(JSONArray jsonArray, List list,
			CouponExpandableAdapter adapter, ExpandableListView listView) {

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Coupon coupon = new Coupon(jsonObject);
				list.add(coupon);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		listView.setAdapter(new CouponExpandableAdapter(this, list));

	}

	@SuppressWarnings("deprecation")
	private void addPages() {
		// Inflates the same page layout three times; the index decides whether the page's empty
		// view and list go into the unused, used or expired fields.
		for (int i = 0; i < 3; i++) {
			View scrollLayoutChild = inflater.inflate(
					R.layout.mb_mycoupons_item, null);
			// A separate 6dp blank footer is made for each page, because one View can be added to
			// only one list.
			View v = new View(this);
			v.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, ActivityUtil.dip2px(this,
							6.0f)));
			if (i == 0) {
				unusedEmptyView = (NotRecordView) scrollLayoutChild
						.findViewById(R.id.notRecordView);
				unusedList = (ExpandableListView) scrollLayoutChild
						.findViewById(R.id.mExpandableListview);
				unusedList.addFooterView(v);
				unusedList.setDividerHeight(0);
				unusedList.setGroupIndicator(null);
				unusedList.setVisibility(View.VISIBLE);
			} else if (i == 1) {
				usedEmptyView = (NotRecordView) scrollLayoutChild
						.findViewById(R.id.notRecordView);
				usedList = (ExpandableListView) scrollLayoutChild
						.findViewById(R.id.mExpandableListview);
				usedList.addFooterView(v);
				usedList.setDividerHeight(0);
				usedList.setGroupIndicator(null);
				usedList.setVisibility(View.VISIBLE);
			} else if (i == 2) {

				expiredEmptyView = (NotRecordView) scrollLayoutChild
						.findViewById(R.id.notRecordView);
				expiredList = (ExpandableListView) scrollLayoutChild
						.findViewById(R.id.mExpandableListview);
				expiredList.addFooterView(v);
				expiredList.setDividerHeight(0);
				expiredList.setGroupIndicator(null);
				expiredList.setVisibility(View.VISIBLE);
			}

			scrollLayout.addView(scrollLayoutChild);
		}
		// applySkinChanged styles topView and navigation, so it must run after initViews has
		// assigned them.
		restartIfLocaleChanged();
		applySkinChanged();
		// maskView is created here and applied with false. applyNightMode later applies it again
		// with true, so it must exist before that call.
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, maskView, false);
	}

	/**
	 * 显示各优惠券列表
	 */
	final void showCoupons(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject data = jsonObject.getJSONObject("data");
			String couponsDirection = JsonUtil.getString("couponsDirection", data);
			if (!TextUtils.isEmpty(couponsDirection)) {
				couponsRuleText.setText(Html.fromHtml(couponsDirection));
				couponsRuleText.setVisibility(View.VISIBLE);
			}

			JSONArray unusedArray = JsonUtil.getJSONArray("unusedCoupons", data);
			JSONArray usedArray = JsonUtil.getJSONArray("usedCoupons", data);
			JSONArray expiredArray = JsonUtil.getJSONArray("expiredCoupons", data);
			fillList(unusedArray, unusedCoupons, unusedAdapter, unusedList);

			fillList(usedArray, usedCoupons, usedAdapter, usedList);
			fillList(expiredArray, expiredCoupons, expiredAdapter, expiredList);

			netFailView.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a GET with the app version in header gg and shows the loading view. finish hides it
	 * again through HideLoadingTask; handleData or error post the result or the failure view.
	 */
	private void requestCoupons() {
		String version = AppConfig.getVersion();
		request = new NetRequest();
		request.setMethod(HttpMethod.GET);
		String path = "/v1/coupons/collection/?";
		request.setUrl(path);
		request.setContentType("application/json;charset=utf-8");
		request.addHeader("gg", version);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setListener(this);
		request.send();
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();

		// Restyles the top bar background and the tab colours from SkinManager each time the skin
		// changes.
		topView.setBackgroundImage(SkinManager.getSkin(this),
				SkinManager.getThemeColor(this));

		navigation.setStyle(SkinManager.getTabBg(this),
				SkinManager.getTabAlphaFontColor(this),
				SkinManager.getFontColor(this), SkinManager.getLineColor(this));

	}

	@Override
	public void error(NetRequest2 request) {
		// Whatever the result code, including 204, control falls through to notNetConnection and
		// the failure view.
		int nResID = request.getResultCode();
		if (nResID == 204) {
			// 没有数据了
		}
		notNetConnection(request);
	}

	@Override
	public void finish(NetRequest2 request) {
		// Callbacks may arrive off the UI thread, so view changes are posted through
		// runOnUiThread.
		runOnUiThread(new HideLoadingTask(this));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();

		LoadingOverlay.apply(this, maskView, true);
	}

	@Override
	public void handleData(NetRequest2 request,
			final ProtocolResponse protocolResponse) {
		// Hands the response to RefreshCouponsTask on the UI thread, which passes its text to
		// showCoupons.
		runOnUiThread(new RefreshCouponsTask(this, protocolResponse));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		runOnUiThread(new ShowNetFailTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_coupons_record);
		inflater = LayoutInflater.from(this);
		initViews();
	}

	@Override
	public void onScrollCompleted(int left, int right) {
	}

	@Override
	public void onclick(int index, View curTabView) {
		// The tab index doubles as the page index, as set up by the title order in initViews.
		scrollLayout.scrollToScreen(index);
	}

	/**
	 * Resends the stored request, hides the failure view and shows loading until finish runs
	 * again.
	 */
	@Override
	public void tryAgainClickListener(View view) {
		request.send();
		netFailView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

}
