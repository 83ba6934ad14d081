/*
 * Picks colours for list titles and book flags from the current skin through one lazily created
 * shared instance. A flag's colour is one of four entries, chosen by the flag's string hash.
 */
package jb.activity.mbook.theme;

import android.content.Context;

import com.chick.read.R;

import jb.activity.mbook.business.setting.skin.SkinManager;

/**
 * 推荐列表里的文字、标签颜色，随皮肤变化。
 */
public class ThemeManager {
	private static ThemeManager instance = null;

	/**
	 * Synchronized so that threads racing on the first call still get one instance.
	 */
	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/** 标题文字颜色：highlight 时为主题色 */
	public int getTextColor(Context context, boolean highlight) {
		return highlight ? SkinManager.getNavSelectedColor(context) : context.getResources().getColor(R.color.navigation_text_unsel);
	}

	public int getThemeColor(Context context, boolean highlight) {
		return getTextColor(context, highlight);
	}

	/** 书的标签（如“新书”“热门”）底色：同一标签总是同一颜色 */
	public int getFlagColor(Context context, String flag) {
		int[] colors = { 0xFFE8554E, 0xFFF5A623, 0xFF4CAF50, SkinManager.getNavSelectedColor(context) };
		// The mask clears the sign bit so the index is never negative: a hash of -5 becomes
		// 2147483643, and 2147483643 % 4 picks entry 3.
		return colors[(flag.hashCode() & 0x7fffffff) % colors.length];
	}
}
