/*
 * Gives a text view a rounded solid fill and later recolours that fill. applyColors changes the
 * fill only when the background is a GradientDrawable, such as the one applyRadius sets, so call
 * applyRadius first; otherwise only the text colour changes.
 */
package jb.activity.mbook.theme;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 给标签类的文字控件画圆角底色。
 */
public class BackgroundUtil {

	/** 圆角底色 */
	public static void applyRadius(Context context, TextView view, int color, float radius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(radius);
		view.setBackgroundDrawable(d);
	}

	/** 底色与文字颜色 */
	public static void applyColors(Context context, TextView view, int color, int textColor) {
		if (view.getBackground() instanceof GradientDrawable) {
			((GradientDrawable) view.getBackground()).setColor(color);
		}
		view.setTextColor(textColor);
	}
}
