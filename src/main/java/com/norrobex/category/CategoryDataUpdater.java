/*
 * Runs on the handler thread to push a fetched TypeList into the category view. If either map is
 * null or empty, it marks the load failed instead. In both cases it then ends loading and hides
 * the info view.
 */
package com.norrobex.category;

import com.norrobex.protocol.response.TypeList;

import jb.activity.mbook.widget.InfoViewState;

class CategoryDataUpdater implements Runnable
{
	final CategoryLoadTask owner;
	private final TypeList data;

	CategoryDataUpdater(CategoryLoadTask task, TypeList data)
	{
		owner = task;
		this.data = data;
	}

	public void run()
	{
		if (data.getMidMap() != null && data.getLargeMap() != null
				&& data.getMidMap().size() > 0 && data.getLargeMap().size() > 0)
			owner.categoryView.setCategoryData(data);// 缺一不可
		else
			owner.loadFailed();
		owner.loadComplete();
		if(owner.infoView != null)
			owner.infoView.setState(InfoViewState.GONE);
	}
}
