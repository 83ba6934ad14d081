/*
 * Passes a click on a recommendation title to the title view's clickHandler, together with that
 * view's context and the RecInfo captured when the listener was built.
 */
package app.activity.mbook.ViewFactory;

import android.view.View;

import com.norrobex.protocol.data.RecInfo;

class BookRecomTitleClickListener implements View.OnClickListener{
	
	private final RecInfo info;
	
	final BookRecomTitleView view;
	
	BookRecomTitleClickListener(BookRecomTitleView view, RecInfo info){
		this.view = view;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		view.clickHandler.handleClick(view.context, info);
	}
	
}
