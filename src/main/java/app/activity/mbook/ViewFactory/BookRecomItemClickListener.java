/*
 * Click handler for one recommended item. When the item view's context is a DialogHost, it opens
 * the RecInfo's link through ProtocolHelper; any other context makes the click do nothing.
 */
package app.activity.mbook.ViewFactory;

import android.view.View;

import com.norrobex.DialogHost;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.RecInfo;

class BookRecomItemClickListener implements View.OnClickListener{
	
	private final RecInfo info;
	
	final BookRecomItemView itemView;
	
	BookRecomItemClickListener(BookRecomItemView itemView, RecInfo info){
		this.itemView = itemView;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		if(itemView.context instanceof DialogHost)
			ProtocolHelper.openLink((DialogHost) itemView.context, null, null, info.getLinkUrl(), 0);
	}
	
}
