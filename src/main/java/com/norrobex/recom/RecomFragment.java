/*
 * Loads one store page through NetRequest2 and shows its blocks in a list once the whole reply has
 * come. handleData and finish only post tasks to a Handler made with the fragment, so the real
 * work runs on that Handler's thread: addItem gathers the blocks, and showItems shows them when
 * RecomFinishTask runs. currentRequest, arrivedItems, arrivedFromCache and loading are the state
 * these steps share, and requestData resets all of it before sending. Replies of any older request
 * are dropped, so only the latest tab or retry reaches the list.
 */
package com.norrobex.recom;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.activity.mbook.ViewFactory.RecomViewAdapter;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.fragment.BaseFragment;
import com.norrobex.net.DataCallback;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.TopView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.widget.InfoView;
import jb.activity.mbook.widget.InfoViewListener;
import jb.activity.mbook.widget.InfoViewState;

/**
 * A page of the book store (推荐, 发现, 分类...): a title bar over the blocks the page's funid
 * answers, each drawn as a row by RecomViewAdapter. A tab strip block (style 9) stands above the
 * list; its tabs load their own page in place. The holder sees the blocks first (interceptData).
 */
public class RecomFragment extends BaseFragment implements DataCallback, RecomCallback, InfoViewListener {

	/**
	 * The funid the page was built with. getFunid keeps returning it after a tab switch changes
	 * pageFunid.
	 */
	private int funid;
	/** The page shown now: funid, or the tab picked since. */
	int pageFunid;
	private RecomListener listener;
	private TopView topView;
	BookRecomTabView tabView;
	ListView listView;
	InfoView infoView;
	RecomViewAdapter adapter;
	/** Only this request's blocks are shown, so a quick tab switch never mixes two pages. */
	NetRequest2 currentRequest;
	/** The blocks of the current request so far; shown together when it ends. */
	List arrivedItems = new ArrayList();
	/** Whether arrivedItems came from the kept copy, which a fresh reply then replaces. */
	boolean arrivedFromCache;
	/**
	 * True from requestData until showItems runs for the current request. onShow reads it so it
	 * does not start a second load while one is pending.
	 */
	boolean loading;
	/**
	 * Made on the constructing thread, so every task posted by handleData and finish runs on that
	 * thread's looper, in posting order.
	 */
	private Handler handler = new Handler();

	public RecomFragment(BaseActivity activity, ViewGroup parent, int funid, RecomListener listener) {
		super(activity, parent);
		this.funid = funid;
		this.pageFunid = funid;
		this.listener = listener;
		rootView = View.inflate(activity, R.layout.mb_book_recom_fragment, null);
		parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		topView = (TopView) rootView.findViewById(R.id.topview);
		tabView = (BookRecomTabView) rootView.findViewById(R.id.recom_tabview);
		tabView.setTabListener(this);
		tabView.setBackgroundColor(activity.getResources().getColor(R.color.topview_color));
		listView = (ListView) rootView.findViewById(R.id.listview);
		infoView = (InfoView) rootView.findViewById(R.id.recom_infoview);
		infoView.setListener(this);
		adapter = new RecomViewAdapter(activity);
		listView.setAdapter(adapter);
		requestData(funid);
	}

	public TopView getTopView() {
		return topView;
	}

	public View getView() {
		return rootView;
	}

	public int getFunid() {
		return funid;
	}

	public void applySkin() {
		topView.setBackgroundImage(SkinManager.getTopBackground(activity), SkinManager.getTopTextColor(activity));
	}

	/** A page that has nothing yet (its load failed) loads again when shown. */
	@Override
	public void onShow() {
		// An empty adapter means no reply has ever filled rows, because showItems keeps the old
		// rows when a reply brings none.
		if (adapter.getCount() == 0 && !loading) {
			requestData(pageFunid);
		}
	}

	/** The page may slide away unless the touch is on one of the rows that scroll sideways. */
	@Override
	public boolean canbeIntercept(float x, float y, int view, int rootView) {
		return adapter.isTouchOutside(x, y, view, rootView);
	}

	void requestData(int funid) {
		NetRequest2 request = new NetRequest2(funid);
		request.setCacheEnabled(true);
		request.setDataCallback(this);
		// Set before the request is sent, so blocks or an end posted for any earlier request fail
		// the request == currentRequest check and are dropped.
		currentRequest = request;
		// Blocks gathered so far belong to the earlier request and must not show under the new
		// page.
		arrivedItems.clear();
		loading = true;
		infoView.setState(InfoViewState.LOADING);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onTabClick(String url) {
		int tabFunid = ParamUtil.getInt(url, "funid");
		// A link whose funid reads as 0 or less, or the page already shown, starts nothing, so
		// tapping the selected tab again sends no request.
		if (tabFunid > 0 && tabFunid != pageFunid) {
			pageFunid = tabFunid;
			BookRecomTabView.selectedFunId = tabFunid;
			requestData(tabFunid);
		}
	}

	@Override
	public void onRetry() {
		requestData(pageFunid);
	}

	/** On the main thread: one block of the reply. */
	void addItem(NetRequest2 request, boolean isCache, ProtocolResponse response) {
		// Skips blocks of a stale request and responses that are not ProtocolItem. The cast in
		// showItems relies on this filter.
		if (request != currentRequest || !(response instanceof ProtocolItem)) {
			return;
		}
		// The kept copy arrives first. If cached blocks A and B were gathered and the fresh
		// reply's first block C comes, the list is cleared and holds only C. Later fresh blocks
		// append, because arrivedFromCache is then false.
		if (!isCache && arrivedFromCache) {
			arrivedItems.clear();
		}
		arrivedFromCache = isCache;
		arrivedItems.add(response);
	}

	/** On the main thread: the request ended; its blocks replace the page's rows. */
	void showItems(NetRequest2 request) {
		if (request != currentRequest) {
			return;
		}
		loading = false;
		// A copy, so the listener and the tab step may remove entries while arrivedItems is
		// cleared for the next request.
		List items = new ArrayList(arrivedItems);
		arrivedItems.clear();
		arrivedFromCache = false;
		if (listener != null) {
			listener.interceptData(items);
		}
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			ProtocolItem item = (ProtocolItem) iterator.next();
			// Style 9 blocks feed the tab strip, not the list. With several, each one calls
			// setData and the last one stays.
			if (item.getStyle() == 9) {
				tabView.setData(item);
				tabView.setVisibility(View.VISIBLE);
				iterator.remove();
			}
		}
		// When nothing is left (no blocks, or only tab or holder blocks), the failure view shows
		// and the adapter's earlier rows stay in place.
		if (items.isEmpty()) {
			infoView.setState(InfoViewState.NETFAILURE);
			return;
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		infoView.setState(InfoViewState.GONE);
	}

	@Override
	public void handleData(NetRequest2 request, boolean isCache, ProtocolResponse response) {
		handler.post(new RecomDataTask(this, request, isCache, response));
	}

	/** A fresh reply is always read: its blocks replace the ones of the kept copy. */
	@Override
	public boolean need2Parser(String dir, String name, byte[] data) {
		return true;
	}

	@Override
	public void error(NetRequest2 request) {
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
	}

	@Override
	public void finish(NetRequest2 request) {
		// Posted after the blocks' tasks on the same Handler, so showItems sees every block that
		// handleData posted before finish was called.
		handler.post(new RecomFinishTask(this, request));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
