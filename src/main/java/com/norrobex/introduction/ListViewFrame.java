/*
 * A frame that switches among three stacked layers inflated from one layout: a progress panel, a
 * content box for views that callers add, and a panel with an empty-result image. Callers put
 * their view in through addContentView or getContentBox. They then choose a state with
 * showLoading, showContent, showContentWithLoading or showEmpty, each of which sets the visibility
 * of all three layers together. If inflation throws, the exception is swallowed and every layer
 * field stays null.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;

public class ListViewFrame extends FrameLayout {
	private LinearLayout progressLayout;// 进度画面
	private TextView emptyText;// 查找结果为空的提示信息
	private FrameLayout contentBox;
	private LinearLayout imageLayout;// 空照片画面
	private ViewGroup.LayoutParams layoutParams;// 空照片画面的LayoutParams
	private ImageView emptyImage = null;
	Context context;
	LayoutInflater inflater;
	private View rootView = null;

	public ListViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ListViewFrame(Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews()
	{
		// One MATCH_PARENT params object is used for this frame and is also reused below for the
		// image and progress layers.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		inflater = LayoutInflater.from(context);
		try {
			// Inflates into this frame, so rootView is this frame itself when inflation succeeds.
			rootView = inflater.inflate(R.layout.mb_listview_frame_layout, this);
		} catch (Exception e) {
		}
		if (rootView != null) {
			progressLayout = (LinearLayout) rootView.findViewById(R.id.progressshow);
			emptyText = (TextView) rootView.findViewById(R.id.text_norecord);
			contentBox = (FrameLayout) rootView.findViewById(R.id.view_box);
			imageLayout = (LinearLayout) rootView.findViewById(R.id.imgview);
			
			imageLayout.setLayoutParams(lp);
			progressLayout.setLayoutParams(lp);
			emptyImage = (ImageView) imageLayout.findViewById(R.id.norecord);
			layoutParams = emptyImage.getLayoutParams();
			// Setting even a null listener makes the root clickable, so taps on empty areas are
			// consumed here instead of reaching views below.
			rootView.setOnClickListener(null);
		}
	}
	
	public FrameLayout getContentBox()
	{
		return contentBox;
	}
	
	public void addContentView(View v)
	{
		contentBox.addView(v);
	}
	
	public void showLoading(boolean show)
	{
		// INVISIBLE, unlike GONE, keeps each hidden layer's space in the layout. Loading hides the
		// content, and its absence shows the content.
		if (show) {
			progressLayout.setVisibility(View.VISIBLE);
			contentBox.setVisibility(View.INVISIBLE);
			imageLayout.setVisibility(View.INVISIBLE);
		} else {
			progressLayout.setVisibility(View.INVISIBLE);
			contentBox.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showContent()
	{
		imageLayout.setVisibility(View.INVISIBLE);
		// Unlike showLoading(false), this uses GONE for the progress panel, removing it from
		// layout.
		progressLayout.setVisibility(View.GONE);
		contentBox.setVisibility(View.VISIBLE);
	}
	
	public void showContentWithLoading(boolean loading)
	{
		// With true, the progress panel is drawn over the content, which stays visible.
		if(loading)
		{
			progressLayout.setVisibility(View.VISIBLE);
			contentBox.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			progressLayout.setVisibility(View.INVISIBLE);
			contentBox.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showEmpty(boolean empty)
	{
		// With true, only the empty image is shown. With false, the content is shown, and the
		// image becomes GONE while the progress panel becomes INVISIBLE.
		if (empty) {
			imageLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			contentBox.setVisibility(View.INVISIBLE);
		} else {
			progressLayout.setVisibility(View.INVISIBLE);
			imageLayout.setVisibility(View.GONE);
			contentBox.setVisibility(View.VISIBLE);
		}
		invalidate();
	}
}
