/*
 * Keeps one process-wide theme color and builds every skinned drawable and color from it. The
 * first getter call loads the skin lazily through theme. loadSkin can also be called directly to
 * switch skins; it resets from resources before applying a downloaded skin's color. Every drawable
 * getter returns a new instance, so views never share drawable state, and the many aliases give
 * the same look under different names.
 */
package jb.activity.mbook.business.setting.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.util.NightModeHelper;

/**
 * 当前皮肤。皮肤决定主题色，顶栏、导航、按钮、标签等的背景和颜色都由主题色画出。
 * 内置皮肤用 R.color.topview_color；下载的皮肤解压在 files/Skin/&lt;名称&gt;/，
 * 其中 color.txt 的第一行是主题色（RRGGBB）。
 */
public class SkinManager {
	/**
	 * False until loadSkin first finishes. theme checks it so that the first getter call loads the
	 * current skin.
	 */
	private static boolean loaded = false;
	/**
	 * Used only until loadSkin runs and overwrites it from resources.
	 */
	private static int themeColor = 0xFF1DAEC7;
	private static int textColor = Color.WHITE;
	private static int unselectedColor = 0xFF666666;

	/** 载入编号为 skinId 的皮肤 */
	public static synchronized void loadSkin(Resources res, int skinId) {
		// Reset from resources on every call, so switching back to a built-in skin drops a
		// downloaded color.
		themeColor = res.getColor(R.color.topview_color);
		unselectedColor = res.getColor(R.color.navigation_text_unsel);
		Context context = NorroBexApplication.getContext();
		// The downloaded color applies only when skin type is 1 and skinId is the skin currently
		// selected in the application. Any other skinId keeps the resource color.
		if (context != null && NorroBexApplication.getSkinType() == 1 && skinId == NorroBexApplication.getSkinID()) {
			File file = new File(context.getFilesDir(), "Skin/" + NightModeHelper.getSkinFileName(context) + "/color.txt");
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line = reader.readLine();
				reader.close();
				if (line != null) {
					// Color.parseColor takes six or eight hex digits, so "1DAEC7" gives
					// 0xFF1DAEC7. A bad or missing file throws, and the resource color stays.
					themeColor = Color.parseColor("#" + line.trim());
				}
			} catch (Exception e) {
				// 皮肤包没有颜色文件时用内置颜色
			}
		}
		// Set even when reading failed, so a missing color file is not retried on every getter
		// call.
		loaded = true;
	}

	private static int theme(Context context) {
		if (!loaded) {
			loadSkin(context.getResources(), NorroBexApplication.getSkinID());
		}
		return themeColor;
	}

	/** 主题色调暗，用于按下状态和夜间 */
	private static int darker(int color) {
		// Each channel is scaled by three quarters with integer division, and alpha becomes
		// opaque. For example, 0xFF1DAEC7 becomes 0xFF158295.
		return Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
	}

	/** 主题色调淡 */
	private static int lighter(int color) {
		// Keeps the RGB and sets alpha to 0x40, so the color shows at about a quarter strength
		// over whatever is beneath it.
		return Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color));
	}

	private static Drawable solid(int color) {
		return new ColorDrawable(color);
	}

	private static Drawable round(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		// This radius, and the circle size below, are in pixels, not density-independent units.
		d.setCornerRadius(8);
		return d;
	}

	/** 按下时换色的背景 */
	private static Drawable pressable(Drawable normal, Drawable pressed) {
		StateListDrawable d = new StateListDrawable();
		// StateListDrawable picks the first matching state, and the empty set matches everything,
		// so the pressed state must be added first.
		d.addState(new int[] { android.R.attr.state_pressed }, pressed);
		d.addState(new int[0], normal);
		return d;
	}

	private static Drawable circle(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(color);
		d.setSize(40, 40);
		return d;
	}

	/******* 主题色 *******/

	/** 主题色的 RRGGBB 文本 */
	public static String getThemeColorHex(Context context) {
		// Masking drops the alpha and %06X pads with zeros. For example, 0xFF1DAEC7 gives "1DAEC7"
		// and 0xFF00000A gives "00000A".
		return String.format("%06X", theme(context) & 0xFFFFFF);
	}

	public static String getTitleColor(Context context) {
		return getThemeColorHex(context);
	}

	/******* 顶栏 *******/

	public static Drawable getTopBackground(Context context) {
		return solid(theme(context));
	}

	public static Drawable getTopBarBackground(Context context) {
		return getTopBackground(context);
	}

	public static Drawable getTopViewBackground(Context context) {
		return getTopBackground(context);
	}

	public static Drawable getTitleBarBackground(Context context) {
		return getTopBackground(context);
	}

	public static Drawable getBackground(Context context) {
		return getTopBackground(context);
	}

	public static Drawable getBackgroundDrawable(Context context) {
		return getTopBackground(context);
	}

	public static Drawable getSkin(Context context) {
		return getTopBackground(context);
	}

	public static Drawable getHeaderBackground(Context context) {
		return getTopBackground(context);
	}

	/** 顶栏的第二张图：按下时的颜色 */
	public static Drawable getTopTextColor(Context context) {
		// Returns a drawable of the darkened theme, not a color int, and so do all its aliases.
		return solid(darker(theme(context)));
	}

	public static Drawable getTopTitleColor(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopViewTextColor(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopViewTitleColor(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopViewForeground(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopBarForeground(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopBarTextColor(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopBarTitleColor(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopBarShadow(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopDecoration(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTopBackgroundHighlight(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getTitleBarTextColor(Context context) {
		return getTopTextColor(context);
	}

	public static Drawable getThemeColor(Context context) {
		return getTopTextColor(context);
	}

	/** 夜间用的顶栏 */
	public static Drawable getNightBackground(Context context) {
		// The theme is darkened twice: 0xFF1DAEC7 becomes 0xFF158295, then 0xFF0F616F.
		return solid(darker(darker(theme(context))));
	}

	public static Drawable getNightBackgroundDrawable(Context context) {
		return getNightBackground(context);
	}

	public static Drawable getNightSkin(Context context) {
		return getNightBackground(context);
	}

	/******* 导航（NavigationView：背景、指示条、两种文字颜色） *******/

	public static Drawable getNavBackground(Context context) {
		// White whatever the skin; only the indicator and the text colors follow the theme.
		return solid(Color.WHITE);
	}

	public static Drawable getNavigationBackground(Context context) {
		return getNavBackground(context);
	}

	public static Drawable getTabBackground(Context context) {
		return getNavBackground(context);
	}

	public static Drawable getTabBg(Context context) {
		return getNavBackground(context);
	}

	public static Drawable getNavIndicator(Context context) {
		return solid(theme(context));
	}

	public static Drawable getNavTextColor(Context context) {
		return getNavIndicator(context);
	}

	public static Drawable getNavigationTextColor(Context context) {
		return getNavIndicator(context);
	}

	public static Drawable getTabSelectedColor(Context context) {
		return getNavIndicator(context);
	}

	public static Drawable getTabAlphaFontColor(Context context) {
		return getNavIndicator(context);
	}

	public static int getNavSelectedColor(Context context) {
		return theme(context);
	}

	public static int getNavSelectedTextColor(Context context) {
		return theme(context);
	}

	public static int getNavigationSelectedColor(Context context) {
		return theme(context);
	}

	public static int getNavigationSelectedTextColor(Context context) {
		return theme(context);
	}

	public static int getTabNormalColor(Context context) {
		return theme(context);
	}

	public static int getFontColor(Context context) {
		return theme(context);
	}

	public static int getNavUnselectedColor(Context context) {
		// Called only so the skin gets loaded. Without it, the default unselected color could be
		// returned before loadSkin has read the resource.
		theme(context);
		return unselectedColor;
	}

	public static int getNavigationIndicator(Context context) {
		return getNavUnselectedColor(context);
	}

	public static int getNavIndicatorColor(Context context) {
		return getNavUnselectedColor(context);
	}

	public static int getNavLineColor(Context context) {
		return getNavUnselectedColor(context);
	}

	public static int getTabIndicatorColor(Context context) {
		return getNavUnselectedColor(context);
	}

	public static int getLineColor(Context context) {
		return getNavUnselectedColor(context);
	}

	/******* 书城底部标签栏 *******/

	public static Drawable getTabBarBackground(Context context) {
		return solid(Color.WHITE);
	}

	public static int getTabTextColor(Context context) {
		return getNavUnselectedColor(context);
	}

	public static int getTabSelectedTextColor(Context context) {
		return theme(context);
	}

	/** 五个标签的图标，未选中 */
	public static List getTabIcons(Context context) {
		List icons = new ArrayList();
		// Builds five separate drawables, so each tab can have its own bounds. The count is fixed
		// at five.
		for (int i = 0; i < 5; i++) {
			icons.add(circle(getNavUnselectedColor(context)));
		}
		return icons;
	}

	/** 五个标签的图标，选中 */
	public static List getTabSelectedIcons(Context context) {
		List icons = new ArrayList();
		for (int i = 0; i < 5; i++) {
			icons.add(circle(theme(context)));
		}
		return icons;
	}

	/******* 按钮与列表 *******/

	public static Drawable getButtonBackground(Context context) {
		int color = theme(context);
		// Normal and pressed use the same rounded shape; the pressed one is in the darkened theme.
		return pressable(round(color), round(darker(color)));
	}

	public static Drawable getOkButtonBackground(Context context) {
		return getButtonBackground(context);
	}

	public static Drawable getImportButtonBackground(Context context) {
		return getButtonBackground(context);
	}

	public static Drawable getLeftTabBackground(Context context) {
		return getButtonBackground(context);
	}

	public static Drawable getRightTabBackground(Context context) {
		return getButtonBackground(context);
	}

	public static Drawable getScanTypeBackground(Context context) {
		return round(lighter(theme(context)));
	}

	public static Drawable getItemBackground(Context context) {
		// Transparent until pressed, then the translucent theme.
		return pressable(solid(Color.TRANSPARENT), solid(lighter(theme(context))));
	}

	public static Drawable getCheckedDrawable(Context context) {
		return circle(theme(context));
	}

	/** 分隔线：主题色淡色，1像素 */
	public static Drawable getDividerDrawable(Context context) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(lighter(theme(context)));
		// The 1 by 1 intrinsic size makes the divider one pixel unless the view stretches it.
		d.setSize(1, 1);
		return d;
	}

	public static Drawable getUncheckedDrawable(Context context) {
		return circle(getNavUnselectedColor(context));
	}

	public static Drawable getUpdatePointDrawable(Context context) {
		// Red whatever the skin.
		return circle(Color.RED);
	}

	/******* 占位图 *******/

	public static Drawable getPlaceholder(Context context) {
		return solid(lighter(theme(context)));
	}

	public static Drawable getNetFailDrawable(Context context) {
		// Both placeholders use the unselected color, so they follow the resource color, not the
		// theme color.
		return circle(getNavUnselectedColor(context));
	}

	public static Drawable getNoRecordDrawable(Context context) {
		return circle(getNavUnselectedColor(context));
	}
}
