/*
 * A vertical list holding one RecomRows.comment row per entry of the item. Each new non-null item,
 * judged by identity, clears all old rows before adding. So the child count always equals the
 * entry count of the last item shown.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

import java.util.List;

/**
 * 书评 (kind 111): comments, each with who wrote it, what it says and the book it is on; a tap
 * opens the book.
 */
public class BookRecomCommentSingleView extends LinearLayout implements RecomItem {

	private ProtocolItem data;

	public BookRecomCommentSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			addView(RecomRows.comment(getContext(), infos.get(i)));
		}
	}
}
