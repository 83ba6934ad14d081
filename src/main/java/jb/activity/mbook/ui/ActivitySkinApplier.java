/*
 * Puts the current skin's top background on a view or removes it, and styles list selectors and
 * dividers. The alias methods all forward to apply or applyListStyle, and null views are ignored.
 */
package jb.activity.mbook.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import jb.activity.mbook.business.setting.skin.SkinManager;

/**
 * 把当前皮肤用到界面上：顶栏（或其他标题区域）的背景、列表的分隔线和点按效果。
 */
public class ActivitySkinApplier {

	/** 用皮肤的顶栏背景 */
	public static void apply(Activity activity, View view) {
		if (view != null) {
			view.setBackgroundDrawable(SkinManager.getTopBackground(activity));
		}
	}

	public static void applyTo(Activity activity, View view) {
		apply(activity, view);
	}

	public static void applyTopView(Activity activity, View view) {
		apply(activity, view);
	}

	/** 去掉皮肤背景 */
	public static void remove(Activity activity, View view) {
		if (view != null) {
			view.setBackgroundDrawable(null);
		}
	}

	/**
	 * 列表样式：style 为 1 时用皮肤的点按效果；divider 为空时画一像素的分隔线。
	 */
	public static void applyListStyle(ListView listView, int style, Drawable divider) {
		if (listView == null) {
			return;
		}
		// Any other style value leaves the list's current selector as it is.
		if (style == 1) {
			listView.setSelector(SkinManager.getItemBackground(listView.getContext()));
		}
		listView.setDivider(divider != null ? divider
				: new ColorDrawable(SkinManager.getLineColor(listView.getContext())));
		// The height is 1 px even when the caller passes its own divider, so a tall image divider
		// is still drawn one pixel high.
		listView.setDividerHeight(1);
	}

	public static void setupListView(ListView listView, int style, Drawable divider) {
		applyListStyle(listView, style, divider);
	}
}
