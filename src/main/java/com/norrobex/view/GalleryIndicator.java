/*
 * Draws count dots with radius 3dp and 8dp gaps in one row. setCount changes the measured size and
 * redraws; setSelectedIndex only redraws.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Row of dots under a gallery, one per item; the dot of the shown item is opaque.
 */
public class GalleryIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private int count = 0;
	private int selectedIndex = 0;

	public GalleryIndicator(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 1 with count 3: 3*6 + 2*8 = 34, plus 1 gives 35px wide and 7px high. A count
		// of 0 or 1 gives width 0.
		int width = count > 1 ? (int) (count * 2 * radius + (count - 1) * spacing) + 1 : 0;
		setMeasuredDimension(width, (int) (2 * radius) + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A single item needs no dots.
		if (count < 2) {
			return;
		}
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 matches no dot, so every dot is drawn half transparent.
			paint.setColor(i == selectedIndex ? 0xffffffff : 0x80ffffff);
			// Dot i is centred at radius + i*(2*radius + spacing); at density 1 that is x = 3, 17,
			// 31.
			canvas.drawCircle(radius + i * (2 * radius + spacing), radius, radius, paint);
		}
	}
}
