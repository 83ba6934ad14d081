/*
 * Fills a horizontal paging layout with one image page per entry, built by RecomRows.imagePage, at
 * the banner height.
 */
package com.norrobex.recom;

import android.content.Context;
import android.widget.FrameLayout;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.view.HorizonScrollLayout;

import java.util.List;

/**
 * 书籍推荐 banner (style 1): one page per entry, its picture with its name, paged sideways; a tap
 * opens the entry.
 */
public class BookRecomBannerView extends FrameLayout implements RecomItem {

	private HorizonScrollLayout pages;
	private ProtocolItem data;

	public BookRecomBannerView(Context context) {
		super(context);
		pages = new HorizonScrollLayout(context);
		pages.setBounceEnabled(false);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.recom_banner_height)));
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void setData(ProtocolItem item) {
		// A null item or the item already shown is ignored, so repeated binds of the same data do
		// not rebuild the pages.
		if (item == null || item == data) {
			return;
		}
		data = item;
		// The old pages are removed before rebuilding, so a new item replaces pages rather than
		// adding to them.
		pages.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			pages.addView(RecomRows.imagePage(getContext(), infos.get(i)));
		}
		// Each new item starts on its first page.
		pages.setCurrentScreen(0);
	}
}
