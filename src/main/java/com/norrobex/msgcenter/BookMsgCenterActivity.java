/*
 * Shows a three-page message center: two comment pages filled from one notify request, and a third
 * page of messages loaded in pages on its first visit. onCreate wires the views, then
 * requestNotify sends a GET for the logged-in user. handleData parses both comment arrays from the
 * JSON body and posts RefreshListsRunnable and then EmptyStateRunnable to the UI thread, while
 * request failures post NetFailRunnable. The item lists and page views are package-private so
 * those runnables can read them. The third page builds MsgCenterAdapter and MsgListLoader only
 * when onScrollCompleted first lands on the last tab.
 */
package com.norrobex.msgcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.account.AccountManager;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.util.Logger;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.RetryListener;
import com.norrobex.view.ScrollCompleteListener;
import com.norrobex.view.TopView;

import java.util.ArrayList;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.business.topic.CommentAdapter;
import jb.activity.mbook.business.topic.CommentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookMsgCenterActivity extends BaseActivity implements RequestListener, OnScrollCompletedListener, ScrollCompleteListener, RetryListener{
	private BookMsgCenterActivity activity = this;
	private NavigationView navigationView;
	private HorizonScrollLayout pagerLayout;
	private HorizonScrollLayout scrollLayout = null;
	/**
	 * Tab titles in page order; its size decides which index onScrollCompleted treats as the last
	 * page.
	 */
	private ArrayList tabTitles;
	private TopView topView;
	private View maskView;
	private LayoutInflater inflater;
	CommentAdapter replyAdapter;
	ListViewExt replyListView;
	LoadingView replyLoading;
	NetFailShowView replyNetFailView;
	NotRecordView replyEmptyView;
	/**
	 * Filled from the notify response and null when the array is absent, which the runnables treat
	 * the same as an empty list.
	 */
	ArrayList postItems;
	CommentAdapter postAdapter;
	ListViewExt postListView;
	NotRecordView postEmptyView;
	LoadingView postLoading;
	NetFailShowView postNetFailView;
	ArrayList replyItems;

	private LoadingView loading;
	private ListViewExt listView;
	private NotRecordView emptyView;
	private NetFailShowView netFailView;
	/**
	 * Stays null until the last page is first shown, so initCommentList runs at most once.
	 */
	private BaseDataLoader listLoader = null;

	/**
	 * Builds a CommentItem from each JSON object and copies its "commentId" string onto it; a null
	 * array returns null, and a bad element throws, which aborts the whole parse.
	 */
	private ArrayList parseComments(JSONArray array) throws JSONException {
		ArrayList commentItems = null;
		if (array != null) {
			commentItems = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subObj = array.getJSONObject(i);
				CommentItem item = new CommentItem(subObj);
				item.setCommentId(JsonUtil.optString("commentId", subObj));
				commentItems.add(item);
			}
		}
		return commentItems;
	}

	private void initViews(){
		topView = (TopView)findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.msg_center);
		topView.setActivity(BookMsgCenterActivity.this);

		navigationView = (NavigationView)findViewById(R.id.nv);
		navigationView.setTabClickListener(this);

		pagerLayout = (HorizonScrollLayout)findViewById(R.id.viewGroup);
		// Swiping is off, so pages change only through tab clicks routed to onclick and
		// selectPage.
		pagerLayout.setScrollEnabled(false);
		pagerLayout.setOnScrollCompletedListener(this);
		pagerLayout.setNavigationView(navigationView);

		initTabs();
		initPages();
		restartIfLocaleChanged();
		// Runs after the tabs and pages exist because the override styles topView and
		// navigationView.
		applySkinChanged();
	}

	private void initTabs(){
		tabTitles = new ArrayList();
		tabTitles.add("回复我");
		tabTitles.add("发表");
		tabTitles.add("通知");

		navigationView.setTabs(tabTitles);
	}

	/**
	 * Inflates three copies of one layout, indexed like tabTitles: 0 is the reply page, 1 the post
	 * page and 2 the message page. Only the first two get adapters and register this activity for
	 * retry; the third page's views are handed to MsgListLoader later.
	 */
	private void initPages() {
		for (int i=0; i<3; i++){
			View view = inflater.inflate(R.layout.mb_listpage_item, null);
			view.setBackgroundColor(getResources().getColor(R.color.listview_unsel_style1));
			if(i == 0){
				replyListView = (ListViewExt)view.findViewById(R.id.listview);
				replyListView.setVisibility(View.VISIBLE);
				replyAdapter = new CommentAdapter(this);
				replyAdapter.setShowAvatar(true);
				replyListView.setAdapter(replyAdapter);
				replyLoading = (LoadingView)view.findViewById(R.id.loading);
				replyEmptyView = (NotRecordView)view.findViewById(R.id.notRecordView);
				replyNetFailView = (NetFailShowView)view.findViewById(R.id.netFailView);
				replyNetFailView.setRetryListener(this);
			}else if(i == 1){
				postListView = (ListViewExt)view.findViewById(R.id.listview);
				postListView.setVisibility(View.VISIBLE);
				postAdapter = new CommentAdapter(this);
				postAdapter.setShowAvatar(true);
				postListView.setAdapter(postAdapter);
				postLoading = (LoadingView)view.findViewById(R.id.loading);
				postEmptyView = (NotRecordView)view.findViewById(R.id.notRecordView);
				postNetFailView = (NetFailShowView)view.findViewById(R.id.netFailView);
				postNetFailView.setRetryListener(this);
			} else if (i == 2) {
				listView = (ListViewExt)view.findViewById(R.id.listview);
				listView.setVisibility(View.VISIBLE);
				loading = (LoadingView)view.findViewById(R.id.loading);
				emptyView = (NotRecordView)view.findViewById(R.id.notRecordView);
				netFailView = (NetFailShowView)view.findViewById(R.id.netFailView);
			}
			pagerLayout.addView(view);
		}
	}

	/**
	 * Sends nothing when no user is logged in, so the two comment pages keep their initial view
	 * state; retry clicks also end here.
	 */
	private void requestNotify() {
		UserInfo user = AccountManager.getInstance().getUser();
		if(user != null){
			NetRequest req = new NetRequest();
			req.setUrl("/v1/topic/comment/notify?");
			req.addParam("gg", user.getId());
			req.setMethod(HttpMethod.GET);
			req.setContentType("application/json;charset=utf-8");
			req.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
			req.setListener(this);
			req.execute();
		}
	}

	/**
	 * The footer doubles as the load-more trigger: ListEdgeListener clicks it at the bottom edge,
	 * and bind hands it to the loader together with the loading, fail and empty views before
	 * start.
	 */
	private void initCommentList() {
		ListViewBottom bottom = new ListViewBottom(activity);
		MsgCenterAdapter adapter = new MsgCenterAdapter(activity);
		listView.setCacheColorHint(0x00000000);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.addFooterView(bottom);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnEdgeListener(new ListEdgeListener(activity, bottom));

		listLoader = new MsgListLoader(adapter);
		listLoader.bind(loading, bottom, netFailView, emptyView, listView);
		listLoader.start();
	}

	private void showEmptyState() {
		runOnUiThread(new EmptyStateRunnable(this));
	}

	private void refreshLists() {
		runOnUiThread(new RefreshListsRunnable(this));
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(activity), SkinManager.getTopBackgroundHighlight(activity));
		navigationView.setStyle(SkinManager.getNavBackground(activity), SkinManager.getNavIndicator(activity), SkinManager.getNavSelectedColor(activity), SkinManager.getNavUnselectedColor(activity));
	}

	@Override
	public void error(NetRequest2 req) {
		// Errors and lost connections end in the same place, NetFailRunnable on the UI thread.
		this.notNetConnection(req);
	}

	@Override
	public void finish(NetRequest2 req) {}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.setMaskVisible(this, maskView, true);
	}

	@Override
	public int getFunid() {
		// The same number is passed to NetRequest2 in MsgListLoader and to ProtocolHelper.open in
		// MsgCenterAdapter.
		return 4457;
	}
	
	@Override
	public void handleData(NetRequest2 req, ProtocolResponse resp) {
		// Only CommentResponse bodies are handled. A body without "error" or "data" throws, and
		// the exception is only printed, leaving the views as they were; a code other than
		// "SUCCESS" also changes nothing on screen.
		if(resp != null && resp instanceof CommentResponse){
			CommentResponse comResp = (CommentResponse) resp;
			String body = comResp.getBody();
			Logger.log("BookMsg",body);
			try {
				JSONObject jsonBody = new JSONObject(body);
				JSONObject jsonError = jsonBody.getJSONObject("error");
				JSONObject data = jsonBody.getJSONObject("data");
				String code = JsonUtil.getString("errorCode", jsonError);
				JsonUtil.getString("errorMsg", jsonError);
				if(!TextUtils.isEmpty(code) && code.equals("SUCCESS")){
					JSONArray postJSONArray = JsonUtil.getArray("commentUserPost", data);
					JSONArray replyJSONArray = JsonUtil.getArray("commentReplyToUser", data);
					String time = JsonUtil.getString("timeOfLastNotifyComment", data);
					if(!TextUtils.isEmpty(time)){
						// A non-empty "timeOfLastNotifyComment" is saved through NightModeHelper
						// before the lists are parsed.
						NightModeHelper.saveLastNotifyTime(this, time);
					}
					postItems = parseComments(postJSONArray);
					replyItems = parseComments(replyJSONArray);
					// Refresh is queued before the empty-state pass, so filled lists are shown
					// first and then any null or empty list gets its empty view.
					refreshLists();
					showEmptyState();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 req) {
		runOnUiThread(new NetFailRunnable(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mb_book_msgcenter);
		// Must be set before initViews, because initPages inflates the page layouts with it.
		this.inflater = LayoutInflater.from(this);
		initViews();
		requestNotify();

		// Created after initViews and hidden at first; applyNightMode shows it.
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.setMaskVisible(BookMsgCenterActivity.this, maskView, false);
	}

	@Override
	public void onScrollCompleted(int pageIndex, int pageTotal) {
		// With three tabs the last index is 2, and once initCommentList has set listLoader, later
		// visits skip it.
		if(pageIndex == tabTitles.size() - 1 && listLoader == null)
			initCommentList();
	}

	@Override
	public void onclick(int idx, View v) {
		if(pagerLayout != null)
			pagerLayout.selectPage(idx);
	}

	@Override
	public void tryAgainClickListener(View v) {
		// The retry views of the reply and post pages both land here and resend the single request
		// that feeds both pages.
		requestNotify();
	}
}
