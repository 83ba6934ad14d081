/*
 * Keeps the title TextView of one recommended-book row so that a reused row skips findViewById.
 */
package app.activity.mbook.ViewFactory;

import android.widget.TextView;

class BookRecomItemHolder {
	
	final BookRecomItemAdapter adapter;
	
	BookRecomItemHolder(BookRecomItemAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView titleView;// 推荐书籍名称
	
}
