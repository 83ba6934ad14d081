/*
 * Combines an AutoGallery, its GalleryHeaderAdapter and a GalleryIndicator in one frame, with the
 * indicator laid over the gallery's bottom centre. setItems feeds the adapter and restarts the
 * timer. Each selection change is reduced modulo the item count before it goes to the indicator,
 * so gallery positions past the last item still map onto a dot.
 */
package com.norrobex.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Banner at the head of a list: an endless auto-scrolling gallery of GalleryItems with a dot
 * indicator over its bottom edge.
 */
public class GalleryHeaderView extends FrameLayout implements AdapterView.OnItemSelectedListener {

	AutoGallery mGallery;
	GalleryIndicator mIndicator;
	private GalleryHeaderAdapter mAdapter;

	public GalleryHeaderView(Context context) {
		super(context);
		mGallery = new AutoGallery(context);
		// Zero spacing and full alpha make neighbouring items abut and look no different from the
		// selected one.
		mGallery.setSpacing(0);
		mGallery.setUnselectedAlpha(1.0f);
		mGallery.setOnItemSelectedListener(this);
		mAdapter = new GalleryHeaderAdapter(this, context);
		mGallery.setAdapter(mAdapter);
		addView(mGallery, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mIndicator = new GalleryIndicator(context);
		FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Lifts the dots 6dp above the bottom edge, scaled by density.
		ilp.bottomMargin = (int) (6 * getResources().getDisplayMetrics().density);
		addView(mIndicator, ilp);
	}

	/**
	 * Items are GalleryItems: mUrl is the image, mTag what a click hands on.
	 */
	public void setItems(List items) {
		mAdapter.setData(items);
		// Restarted after the data changes, so the item-count check in startAutoScroll sees the
		// new count.
		mGallery.startAutoScroll();
	}

	public int getItemCount() {
		return mAdapter.mData.size();
	}

	/**
	 * An activity that listens for item clicks gets the gallery's clicks; the gallery's adapter
	 * gives the clicked item's tag.
	 */
	public void setActivity(Activity activity) {
		// An activity that does not implement the interface leaves any existing click listener
		// untouched.
		if (activity instanceof AdapterView.OnItemClickListener) {
			mGallery.setOnItemClickListener((AdapterView.OnItemClickListener) activity);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int count = getItemCount();
		// Guards the modulo: an empty adapter would otherwise throw ArithmeticException on
		// division by zero.
		if (count > 0) {
			mIndicator.setSelectedIndex(position % count);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
