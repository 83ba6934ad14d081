/*
 * Shows at most one picture. For each new item it removes the old view and adds an image page for
 * the first entry; an empty list leaves the block blank.
 */
package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.List;

/**
 * Style 126: the block's first picture over the whole width at its own proportions; a tap opens
 * the entry.
 */
public class BookRecomFitSizeBannerView extends FrameLayout implements RecomItem {

	private ProtocolItem data;

	public BookRecomFitSizeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getType() {
		return 126;
	}

	@Override
	public void setData(ProtocolItem item) {
		// Null or an unchanged item is skipped, which avoids rebuilding the view.
		if (item == null || item == data) {
			return;
		}
		data = item;
		removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		if (!infos.isEmpty()) {
			addView(RecomRows.imagePage(getContext(), infos.get(0)));
		}
	}
}
