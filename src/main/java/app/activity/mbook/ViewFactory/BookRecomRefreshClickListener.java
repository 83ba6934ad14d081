/*
 * Click listener that calls refresh on its BookRecomRefreshTableView each time the bound view is
 * clicked.
 */
package app.activity.mbook.ViewFactory;

import android.view.View;

class BookRecomRefreshClickListener implements View.OnClickListener{
	
	final BookRecomRefreshTableView table;
	
	BookRecomRefreshClickListener(BookRecomRefreshTableView table){
		this.table = table;
	}
	
	@Override
	public void onClick(View v) {
		table.refresh();
	}
	
}
