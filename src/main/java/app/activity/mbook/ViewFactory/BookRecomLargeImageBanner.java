/*
 * A frame that holds at most one child: the page RecomRows.imagePage builds from the item's first
 * entry. Each new item removes the old child first. An item with no entries therefore leaves the
 * frame empty instead of still showing the previous picture.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

/**
 * 书籍推荐大图 banner (kind 116): the block's first entry as a large picture with its name; a tap
 * opens it.
 */
public class BookRecomLargeImageBanner extends FrameLayout implements RecomItem {

	private ProtocolItem data;

	public BookRecomLargeImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		removeAllViews();
		if (!item.getRecInfos().isEmpty()) {
			addView(RecomRows.imagePage(getContext(), item.getRecInfos().get(0)));
		}
	}
}
