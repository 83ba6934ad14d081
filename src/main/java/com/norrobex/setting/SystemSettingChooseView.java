/*
 * Builds a chooser panel in code: a title above a list of rows, each with text and a round mark
 * that is filled when the option is checked. Rows are added with addItem and removed together with
 * clearItems. Each row gets a ChooseTouchListener holding this view. onItemSelected clears the
 * row's pressed background and hands the row to the item listener, whose getTag gives the option
 * text.
 */
package com.norrobex.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置选择窗口：标题加一组单选项，每行的tag为选项文字
 */
public class SystemSettingChooseView extends LinearLayout {
	/** 当前选择的类型 */
	public int chooseType = 0;

	/**
	 * Rows and their marks sit at matching indexes: itemViews[i] is the row whose mark is
	 * checkViews[i]. clearItems empties both together to keep them in step.
	 */
	List itemViews = new ArrayList();
	List checkViews = new ArrayList();
	/**
	 * Built once in the constructor and shared by every row's mark, so all checked marks draw the
	 * same drawable instance.
	 */
	Drawable checkedDrawable;
	Drawable uncheckedDrawable;

	private TextView titleView;
	private LinearLayout itemLayout;
	private ChooseItemClickListener itemClickListener;

	public SystemSettingChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		// 点击窗口外的部分不传到下面的设置项
		setClickable(true);

		checkedDrawable = createMark(0xff099cf0, true);
		uncheckedDrawable = createMark(0xff999999, false);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(0xff333333);
		titleView.setPadding(30, 30, 30, 30);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(VERTICAL);
		addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private Drawable createMark(int color, boolean filled) {
		GradientDrawable mark = new GradientDrawable();
		mark.setShape(GradientDrawable.OVAL);
		mark.setSize(36, 36);
		mark.setStroke(3, color);
		// Colour 0 is fully transparent, so the unchecked mark is only a ring.
		mark.setColor(filled ? color : 0);
		return mark;
	}

	public void setItemClickListener(ChooseItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void clearItems() {
		itemLayout.removeAllViews();
		itemViews.clear();
		checkViews.clear();
	}

	/**
	 * 清除按下时的选中背景
	 */
	public void resetState() {
		for (int i = 0; i < itemViews.size(); i++) {
			((View) itemViews.get(i)).setBackgroundColor(0);
		}
	}

	public void addItem(String text, boolean checked) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(30, 24, 30, 24);
		// The option text as tag lets the listener tell rows apart without tracking their indexes.
		row.setTag(text);

		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(16);
		textView.setTextColor(0xff333333);
		row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		ImageView checkView = new ImageView(getContext());
		checkView.setBackgroundDrawable(checked ? checkedDrawable : uncheckedDrawable);
		row.addView(checkView, new LayoutParams(36, 36));

		row.setOnTouchListener(new ChooseTouchListener(this));
		itemLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		itemViews.add(row);
		checkViews.add(checkView);
	}

	/**
	 * 某一行被选中
	 */
	void onItemSelected(View v) {
		// The pressed colour is cleared before the listener runs, so the picked row does not stay
		// highlighted.
		v.setBackgroundColor(0);
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v);
		}
	}
}
