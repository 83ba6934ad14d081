/*
 * Sets the table's grid column width to a third of the grid's current width, so 900 px gives 300
 * px; integer division drops any remainder.
 */
package app.activity.mbook.ViewFactory;

class BookRecomColumnWidthTask implements Runnable{
	
	final BookRecomRefreshTableView table;
	
	BookRecomColumnWidthTask(BookRecomRefreshTableView table){
		this.table = table;
	}
	
	@Override
	public void run() {
		int w = table.gridView.getWidth() / 3;
		table.gridView.setColumnWidth(w);
	}
	
}
