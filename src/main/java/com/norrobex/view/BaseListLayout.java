/*
 * Builds a vertical list screen: an optional TopView above a frame that stacks an empty-state
 * NotRecordView beneath a column holding a ListView and a hint view, with an inflated operate bar
 * pinned to the frame's bottom on top of both. The bar and the hint start hidden and are toggled
 * together by setOperateBarVisible, while showNotRecordView and showListView swap the empty state
 * and the list. Taps on the bar's three groups reach onClick, which does nothing here, so
 * subclasses override it.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.util.ActivityUtil;

public abstract class BaseListLayout extends LinearLayout implements View.OnClickListener
{
	public TopView mTopView = null;
	protected NotRecordView mNotRecordView = null;
	protected ListView mListView = null;
	protected LinearLayout mOperateBar = null;
	protected TextView mHintView = null;

	public BaseListLayout(Context context, AttributeSet attrs, boolean hasTopView)
	{
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		if (hasTopView)
		{
			mTopView = new TopView(getContext());
			LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mTopView.setLayoutParams(topParams);
			// The right-hand actions start hidden; a later TopView.setActivity with a non-null
			// activity shows them again.
			mTopView.setRightLayoutVisibility(View.GONE);
			addView(mTopView);
		}

		FrameLayout frameLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(matchParams);

		FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mNotRecordView = new NotRecordView(getContext());
		mNotRecordView.setLayoutParams(fillParams);
		frameLayout.addView(mNotRecordView);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(matchParams);
		layout.setGravity(Gravity.BOTTOM);
		layout.setOrientation(VERTICAL);

		mListView = new ListView(getContext());
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 against the hint's weight 0 lets the list take all the height the hint leaves
		// over.
		layoutParams.weight = 1;
		layout.addView(mListView, layoutParams);

		mHintView = new TextView(getContext());
		// The hint is 60 dp, the same height as the operate bar, so when both are shown the bar
		// covers the hint rather than the list's last rows.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActivityUtil.dip2px(getContext(), 60.0F));
		layoutParams1.weight = 0;
		layout.addView(mHintView, layoutParams1);

		frameLayout.addView(layout);

		mOperateBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mb_recent_read_opreat, null);
		FrameLayout.LayoutParams operateBarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActivityUtil.dip2px(getContext(), 60.0F));
		operateBarParams.gravity = Gravity.BOTTOM;
		this.mOperateBar.setLayoutParams(operateBarParams);
		frameLayout.addView(this.mOperateBar);

		addView(frameLayout);

		this.mOperateBar.setVisibility(View.GONE);
		this.mHintView.setVisibility(View.GONE);

		mOperateBar.findViewById(R.id.groupone).setOnClickListener(this);
		mOperateBar.findViewById(R.id.grouptwo).setOnClickListener(this);
		mOperateBar.findViewById(R.id.groupthree).setOnClickListener(this);
	}

	/**
	 * Receives every click from the three operate-bar groups; an override can tell them apart by
	 * view.getId().
	 */
	@Override
	public void onClick(View view) {

	}

	public void setOperateBarVisible(boolean flag)
	{
		// One flag drives both views, so the list shrinks by the hint's 60 dp exactly when the bar
		// appears.
		mOperateBar.setVisibility(flag?View.VISIBLE:View.GONE);
		mHintView.setVisibility(flag?View.VISIBLE:View.GONE);
	}

	public void showNotRecordView() {
		mNotRecordView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	public void showListView() {
		mListView.setVisibility(View.VISIBLE);
		mNotRecordView.setVisibility(View.GONE);
	}
}
