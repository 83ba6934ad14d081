/*
 * Stacks its children as full-width rows, the first being the header, and measures and places only
 * the header plus rowCount week rows. Its height is the sum of those rows' own heights. Children
 * past that count stay in the group but get neither measure nor layout.
 */
package com.norrobex.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历的表格：第0行是星期标题行，其后是最多6个星期行，自上而下排列
 * extends ViewGroup
 * */
public class CalendarGridView extends ViewGroup {

    //当前月份占用的星期行数
    private int rowCount = 6;

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 标题行的高度取文字高度，星期行的高度由单元格宽度决定
        if (getChildCount() == 0 && child instanceof CalendarRowView) {
            ((CalendarRowView) child).setPadded(true);
        }
        super.addView(child, index, params);
    }

    public void setRowCount(int rowCount) {
        // Lays out again only on a real change, since a layout remeasures every row.
        if (this.rowCount != rowCount) {
            this.rowCount = rowCount;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets each row choose its own height.
        int rowHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        // Header plus week rows: rowCount 5 measures children 0 to 5, and a sixth week row is
        // skipped.
        int count = Math.min(getChildCount(), rowCount + 1);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(rowWidthSpec, rowHeightSpec);
                height += child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int count = Math.min(getChildCount(), rowCount + 1);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int h = child.getMeasuredHeight();
                child.layout(0, top, r - l, top + h);
                top += h;
            }
        }
    }
}
