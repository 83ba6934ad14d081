/*
 * Keeps a full-screen night mask on an activity in step with the stored night-mode flag, and flips
 * that flag. Every show or update alias forwards to apply, which attaches the mask once and then
 * sets its visibility. The isNightMode aliases read the flag from NightModeHelper. toggleNightMode
 * writes the flag first and then the reader's skin id, so the two settings agree.
 */
package jb.activity.mbook.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;

import jb.activity.mbook.util.NightModeHelper;

/**
 * 夜间模式的遮罩：界面创建时把半透明的遮罩盖在整个内容之上，夜间模式时显示，白天隐藏。
 * 遮罩不接收点击，触摸照常落到下面的控件。
 */
public class LoadingOverlay {

	/**
	 * 把遮罩加到界面上（已加过则不再加），再按夜间模式显示或隐藏。
	 * refresh 为 true 表示因夜间模式切换而调用。
	 */
	public static void apply(Activity activity, View maskView, boolean refresh) {
		if (maskView == null) {
			return;
		}
		if (maskView.getParent() == null) {
			// MATCH_PARENT in both directions makes the mask cover all content the activity added
			// before it.
			activity.addContentView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// GONE rather than INVISIBLE, so in day mode the mask takes no layout space and draws
		// nothing.
		maskView.setVisibility(isNightMode(activity) ? View.VISIBLE : View.GONE);
	}

	public static void update(Activity activity, View maskView) {
		// This two-argument form always passes refresh as true.
		apply(activity, maskView, true);
	}

	public static void update(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void attach(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void setOverlay(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void applyMask(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void setMask(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void showMask(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void show(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	public static void setMaskVisible(Activity activity, View maskView, boolean refresh) {
		apply(activity, maskView, refresh);
	}

	/** 是否夜间模式 */
	public static boolean isNightMode(Context context) {
		return NightModeHelper.getNightMode(context);
	}

	public static boolean isEnabled(Context context) {
		return isNightMode(context);
	}

	public static boolean shouldShowMask(Context context) {
		return isNightMode(context);
	}

	/** 切换夜间模式并保存 */
	public static void toggleNightMode(Context context) {
		// The commit in setNightMode finishes writing before it returns, so the isNightMode read
		// on the next line already sees the new value. For example, a switch from day to night
		// stores true and then skinId 1.
		NightModeHelper.setNightMode(context, !isNightMode(context));
		// the reader's theme follows skinId (1 夜间，2 白天), saved as the reader's menu saves it
		AppConfig.skinId = isNightMode(context) ? 1 : 2;
		ConfigManager.getInstance().putInt("skinid", AppConfig.skinId);
	}
}
