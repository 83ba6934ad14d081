/*
 * Fetches the category page data with request 4007, marked cacheable, and feeds it to a
 * CategoryLayout. Results are applied on the handler thread by CategoryDataUpdater. finish posts
 * CategoryEmptyRunnable when the layout still has no items. The optional InfoView shows a loading
 * state during the request and is hidden by the updater.
 */
package com.norrobex.category;

import android.content.Context;

import com.norrobex.util.ImageLoader;
import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.TypeList;

import jb.activity.mbook.widget.InfoView;
import jb.activity.mbook.widget.InfoViewState;

// 加载分类数据类
public class CategoryLoadTask extends BaseDataLoader
{
	private Context context;
	InfoView infoView;
	CategoryLayout categoryView;

	public CategoryLoadTask(Context context, CategoryLayout categoryView)
	{
		this.context = context;
		this.categoryView = categoryView;
	}

	public CategoryLoadTask(Context context, CategoryLayout categoryView, InfoView infoView)
	{
		this.context = context;
		this.categoryView = categoryView;
		this.infoView = infoView;
	}

	@Override
	public int getDataCount()
	{
		return categoryView.getItemCount();
	}

	@Override
	public boolean isRecycle()
	{
		return false;
	}

	@Override
	public void requestData()
	{
		startLoading();
		if(infoView != null)
			infoView.setState(InfoViewState.LOADING);
		NetRequest2 netRequest = new NetRequest2(4007);
		netRequest.setListener(this);
		netRequest.setCacheable(true);
		netRequest.addParam("pn", "" + nextPage);
		RequestManager.getInstance().addRequest(netRequest);
	}

	@Override
	public void refresh()
	{
		// The shared image loader is reset before the layout requests its images again; after
		// that, the base class refresh runs.
		ImageLoader.getInstance().reset();
		categoryView.refreshImages();
		super.refresh();
	}

	@Override
	public void notNetConnection(NetRequest2 request)
	{
	}

	@Override
	public void error(NetRequest2 request)
	{
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response)
	{
		if (response instanceof TypeList) {
			final TypeList data = (TypeList) response;
			handler.post(new CategoryDataUpdater(this, data));
		}
	}

	@Override
	public void finish(NetRequest2 request)
	{
		// The count comes from the layout, which changes only when a posted CategoryDataUpdater
		// runs.
		if (categoryView.getItemCount() == 0)
			handler.post(new CategoryEmptyRunnable(this));
	}

}
