/*
 * Displays one recommended section as a title bar over a non-scrolling grid of its items, reported
 * as view type 0. setData rebinds only when given a different, non-null ProtocolItem. It then
 * builds a RecGridAdapter over the items and makes the title bar open the section by its id; an
 * empty title hides the bar. On first layout the view may show the guide dialog once.
 */
package com.norrobex.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.ViewFactory.NoScrollGridView;

import com.chick.read.R;
import com.norrobex.config.ConfigManager;
import com.norrobex.guide.GuideDialog;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecInfoClickListener;
import com.norrobex.recom.RecomItem;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryView extends FrameLayout implements RecomItem {
	private TextView titleView;
	private NoScrollGridView gridView;
	private RecGridAdapter adapter;
	private ProtocolItem categoryData;
	private List items = new ArrayList();
	private Context context;
	private boolean shownTip = false;
	private BookClickHandler imageManager;
	private RelativeLayout titleLayout;

	public BookCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {

		LayoutInflater.from(context).inflate(R.layout.mb_book_category_view,
				this);

		titleView = (TextView) findViewById(R.id.categoryTitle);
		titleLayout = (RelativeLayout) findViewById(R.id.categoryTitleLayout);
		gridView = (NoScrollGridView) findViewById((R.id.mGridView));
		imageManager = BookClickHandler.getInstance();

	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public void setData(ProtocolItem recdata) {
		// Compared by reference, so passing the same object again skips rebuilding the adapter and
		// click listener.
		if (recdata != null && recdata != categoryData) {
			categoryData = recdata;
			items = categoryData.getItems();
			adapter = new RecGridAdapter(context, items);
			gridView.setAdapter(adapter);
			// Only the section id is copied into the RecInfo given to the title click listener.
			RecInfo info = new RecInfo();
			info.setId(categoryData.getId());
			RecInfoClickListener infoClickListener = new RecInfoClickListener(
					context, info, null);
			titleLayout.setOnClickListener(infoClickListener);
			// Nothing here makes the bar visible again, so once hidden it stays hidden across
			// later setData calls.
			if (recdata.getTitle() != null && !"".equals(recdata.getTitle())) {
				titleView.setText(recdata.getTitle());
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void recycle() {

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// shownTip limits the guide check to the first layout; the window y position anchors the
		// dialog, and the config flag is cleared after it is shown.
		if (!shownTip) {
			shownTip = true;
			int[] location = new int[2];
			this.getLocationInWindow(location);
			if (ConfigManager.getInstance().isShowGuide()) {
				GuideDialog.create(context, location[1]).show();
				ConfigManager.getInstance().setShowGuide(false);
			}
		}
	}
}
