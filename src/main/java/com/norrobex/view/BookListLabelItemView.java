/*
 * Styles a TextView entirely in code as a small tag. It uses 11sp single-line centred text in the
 * navigation_text_sel colour, density-scaled padding, and a transparent rounded background whose
 * stroke uses the same colour.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.chick.read.R;

/**
 * One tag of a book in a search row: its text in a thin rounded frame.
 */
public class BookListLabelItemView extends TextView {

	private String label = "";

	public BookListLabelItemView(Context context) {
		this(context, null);
	}

	public BookListLabelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		int color = getResources().getColor(R.color.navigation_text_sel);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTextColor(color);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		// Padding is given in dp and scaled by density: at density 2 this is 12px left and right
		// and 2px top and bottom.
		setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(0x00ffffff);
		// A stroke width of 1 is raw pixels and is not scaled by density, unlike the padding and
		// corner radius.
		frame.setStroke(1, color);
		frame.setCornerRadius(3 * density);
		setBackgroundDrawable(frame);
	}

	public void setLabel(String label) {
		// The string is kept as passed, so getLabel returns it rather than the displayed
		// CharSequence.
		this.label = label;
		setText(label);
	}

	public String getLabel() {
		return label;
	}
}
