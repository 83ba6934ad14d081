/*
 * Keeps the paging counters and the five bound views, and switches the views in three steps:
 * startLoading when a request goes out, loadComplete when a page arrives, and loadFailed when it
 * does not. Each time, whether the list is empty, read through the getDataCount chain, decides
 * between the full-screen views and the footer. The many same-body methods, such as start,
 * showLoading and onLoadSuccess, all lead to one of these steps. bindViews must run before any
 * view switch; until then every view is null and setVisible skips it.
 */
package com.norrobex.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norrobex.event.NetResultListener;
import com.norrobex.net.RequestListener;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.RetryListener;

/**
 * 分页数据加载: requests a list page by page and switches the bound loading, footer, failure, empty and
 * content views. A loader writes its request under one of the names requestData, request, sendRequest,
 * loadData or load, and its item count under getDataCount, getItemCount or getCount; each name passes on
 * to the next. Listener calls arrive on a worker thread; loaders post view changes to handler.
 */
public abstract class BaseDataLoader implements RequestListener, NetResultListener, RetryListener {

	/** runs on the UI thread */
	public Handler handler = new Handler(Looper.getMainLooper());

	/** page to request next, under the names the loaders use */
	public int nextPage = 1;
	public int page = 1;
	public int pageNum = 1;
	/** last page received, 0 before the first */
	public int currentPage = 0;
	/** number of pages, under the names the loaders use */
	public int totalPage = 0;
	/**
	 * updateViewState takes the larger of totalPage and pageCount, so a loader may fill in either
	 * one.
	 */
	public int pageCount = 0;
	/** items shown after the last load */
	public int loadedCount = 0;

	protected View loadingView;
	protected ListViewBottom bottomView;
	protected View netFailView;
	protected View notRecordView;
	public View contentView;

	/**
	 * Binds the views to switch between; bottom (the list footer) may be null.
	 */
	public void bindViews(View loading, ListViewBottom bottom, View netFail, View notRecord, View content) {
		this.loadingView = loading;
		this.bottomView = bottom;
		this.netFailView = netFail;
		this.notRecordView = notRecord;
		this.contentView = content;
		// With no footer, paging state is never shown and only the full-screen views switch.
		if (bottom != null) {
			bottom.setListener(this);
		}
		// Only a NetFailShowView gets the retry hook; any other failure view is shown but cannot
		// retry through this class.
		if (netFail instanceof NetFailShowView) {
			((NetFailShowView) netFail).setRetryListener(this);
		}
	}

	public void bind(View loading, ListViewBottom bottom, View netFail, View notRecord, View content) {
		bindViews(loading, bottom, netFail, notRecord, content);
	}

	public void init(View loading, ListViewBottom bottom, View netFail, View notRecord, View content) {
		bindViews(loading, bottom, netFail, notRecord, content);
	}

	// ---- starting

	/**
	 * Called each time the list is shown: requests the first page while nothing is loaded, else shows
	 * what is there.
	 */
	public void load() {
		// Example: returning to a list of 20 items just redraws the views, while an empty list
		// sends the first request.
		if (getDataCount() > 0) {
			updateViewState();
		} else {
			requestData();
		}
	}

	public void start() {
		load();
	}

	public void startLoad() {
		load();
	}

	// ---- the request, under the names the loaders override

	public void requestData() {
		request();
	}

	public void request() {
		sendRequest();
	}

	public void sendRequest() {
		loadData();
	}

	public void loadData() {
		load();
	}

	// ---- the item count, under the names the loaders override

	public int getDataCount() {
		return getItemCount();
	}

	public int getItemCount() {
		return getCount();
	}

	/**
	 * The end of the count chain: a loader that overrides none of the three names counts as empty.
	 */
	public int getCount() {
		return 0;
	}

	// ---- view states (on the UI thread)

	/**
	 * Loading starts: the loading view while the list is empty, else the footer's loading state.
	 */
	public void startLoading() {
		setVisible(netFailView, false);
		setVisible(notRecordView, false);
		// With items already shown, the list stays and only the footer changes, so the user can
		// keep reading while the next page loads.
		if (getDataCount() > 0) {
			if (bottomView != null) {
				bottomView.setState(3);
			}
		} else {
			setVisible(loadingView, true);
		}
	}

	public void showLoading() {
		startLoading();
	}

	public void showLoadingView() {
		startLoading();
	}

	public void onLoadStart() {
		startLoading();
	}

	public void prepare() {
		startLoading();
	}

	public void reset() {
		startLoading();
	}

	public void stopLoading() {
		setVisible(loadingView, false);
	}

	/**
	 * A page arrived (or the load ended): the list, or the empty view when it holds nothing.
	 */
	public void loadComplete() {
		// Saved for loaders to read; nothing in this class reads it.
		loadedCount = getDataCount();
		updateViewState();
	}

	public void onLoadComplete() {
		loadComplete();
	}

	public void onLoadSuccess() {
		loadComplete();
	}

	public void onLoadFinished() {
		loadComplete();
	}

	public void onDataLoaded() {
		loadComplete();
	}

	/**
	 * Loading failed: the failure view while the list is empty, else the footer's retry state.
	 */
	public void loadFailed() {
		setVisible(loadingView, false);
		// A failed next page keeps the list and lets the footer offer a retry; a failed first page
		// replaces everything with the failure view.
		if (getDataCount() > 0) {
			setVisible(contentView, true);
			if (bottomView != null) {
				bottomView.setState(2);
			}
		} else {
			setVisible(contentView, false);
			setVisible(notRecordView, false);
			setVisible(netFailView, true);
		}
	}

	public void onLoadFailed() {
		loadFailed();
	}

	public void onLoadError() {
		loadFailed();
	}

	public void onNetError() {
		loadFailed();
	}

	public void showNetFailView() {
		loadFailed();
	}

	/**
	 * Shows the list with its footer (more pages to come or not), or the empty view.
	 */
	public void updateViewState() {
		setVisible(loadingView, false);
		setVisible(netFailView, false);
		boolean empty = getDataCount() <= 0;
		setVisible(notRecordView, empty);
		setVisible(contentView, !empty);
		if (bottomView != null) {
			// Example: currentPage 2 with totalPage 5 shows the footer in its more state. At page
			// 5, or with both totals still 0, the footer is hidden.
			boolean more = currentPage < Math.max(totalPage, pageCount);
			bottomView.setState(more ? 1 : 0);
			bottomView.setVisibility(more ? View.VISIBLE : View.GONE);
		}
	}

	public void refresh() {
		updateViewState();
	}

	/** The footer asks for the next page. */
	public void onRequestClick(View view) {
		// Both retry paths switch the loading views before sending, because the reply arrives
		// later.
		startLoading();
		requestData();
	}

	/** The failure view's retry. */
	public void tryAgainClickListener(View view) {
		startLoading();
		requestData();
	}

	/**
	 * Tolerates null, so loaders may bind only some of the views.
	 */
	private static void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
