/*
 * Applies one page of sign-in history on the UI side. It stores the loader's page counters, sets
 * the title bar text and advances nextPage while pages remain. It then hands the response to the
 * adapter and tells the loader the data has arrived.
 */
package com.norrobex.sign;

import com.norrobex.protocol.response.SignRecordResponse;

class SignHistoryDataRunnable implements Runnable
{
	final SignHistoryLoader loader;
	
	SignHistoryDataRunnable(SignHistoryLoader loader, SignRecordResponse data)
	{
		this.loader = loader;
		this.data = data;
	}
	
	private final SignRecordResponse data;

	@Override
	public void run()
	{
		loader.totalPage = data.getTotalPage();
		loader.currentPage = data.getCurrentPage();

		loader.topView.setBackTitle(data.getTitle());

		// Example: page 2 of 5 sets nextPage to 3. On page 5 of 5, nextPage keeps its previous
		// value.
		if (loader.currentPage < loader.totalPage)
			loader.nextPage = loader.currentPage + 1;
		
		loader.adapter.setData(data);
		loader.adapter.notifyDataSetChanged();
		loader.onDataLoaded();
	}
}
