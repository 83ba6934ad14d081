/*
 * Lays out one calendar week as seven equal-width columns, with each child measured to the width
 * of one column.
 */
package com.norrobex.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norrobex.util.ActivityUtil;

/**
 * 日历中一个星期所在view
 * extends ViewGroup
 * */
public class CalendarRowView extends ViewGroup {

    //为false时子view的高度取单元格宽度再加上额外的高度
	private boolean padded;
	private int cellWidth;

	public CalendarRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPadded(boolean padded) {
		this.padded = padded;
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Children start out non-clickable. setOnClickListener makes a view clickable again, so
		// only cells that CalendarView gives a listener respond to taps.
		child.setClickable(false);
		super.addView(child, index, params);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.layout(cellWidth * i, 0, cellWidth * (i + 1), height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division drops the remainder: 722 px gives 103 px cells and leaves 1 px unused.
		cellWidth = width / 7;
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int cellHeightSpec = heightMeasureSpec;
		if (!padded) {
			// Adding pixels to an EXACTLY spec raises its size bits and keeps the mode, so
			// unpadded cells are exactly cellWidth plus 5 dp tall.
			cellHeightSpec = cellWidthSpec + ActivityUtil.dipToPx(getContext(), 5f);
		}
		int count = getChildCount();
		int cellHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(cellWidthSpec, cellHeightSpec);
			int h = child.getMeasuredHeight();
			if (h > cellHeight) {
				cellHeight = h;
			}
		}
		// The row is as tall as its tallest child plus the vertical padding.
		setMeasuredDimension(getPaddingLeft() + width + getPaddingRight(), cellHeight + getPaddingTop() + getPaddingBottom());
	}
}
