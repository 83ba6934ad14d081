/*
 * Wraps BaseDataLoader for a list page. show leads to the loader's load, and the loader's
 * requestData forwards through requestPage to loadPage. showNetFail and onPageLoaded pass straight
 * through to the loader's failure and completion calls.
 */
package com.norrobex.page;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.view.ListViewBottom;

/**
 * One paged list of a pager screen: loads its first page when first shown, the next ones from its
 * footer. A page writes its request as requestPage or loadPage.
 */
public abstract class BaseListPage extends BaseDataLoader {

	public ListView listView;
	/** page to request next (the name some pages use for nextPage) */
	public int pageNumber = 1;

	public BaseListPage(ListView listView, ListAdapter adapter) {
		this.listView = listView;
	}

	public void setViews(View loading, ListViewBottom bottom, View netFail, View notRecord, View content) {
		bindViews(loading, bottom, netFail, notRecord, content);
	}

	public void setStatusViews(View loading, ListViewBottom bottom, View netFail, View notRecord, View content) {
		bindViews(loading, bottom, netFail, notRecord, content);
	}

	/** The page comes into view. */
	public void show() {
		onPageShow();
	}

	public void onPageShow() {
		load();
	}

	@Override
	public void requestData() {
		// A subclass that overrides requestPage never reaches loadPage unless it calls super; one
		// that overrides only loadPage is reached through this chain.
		requestPage();
	}

	public void requestPage() {
		loadPage();
	}

	public void loadPage() {
	}

	public void showNetFail() {
		loadFailed();
	}

	public void onPageLoaded() {
		loadComplete();
	}
}
