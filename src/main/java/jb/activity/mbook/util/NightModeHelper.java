/*
 * Reads and writes user settings in one private SharedPreferences file reached through the
 * application context, so any Context reaches the same store. Every write uses commit, which saves
 * before returning. Getters fall back to false, 0 or an empty string for keys that were never
 * written. Ad keys and no-more-prompt flags are built per book or content id, and several getters
 * are aliases that read the same account_type value.
 */
package jb.activity.mbook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置的存取（SharedPreferences "user_settings"）：夜间模式、皮肤、QQ 头像与昵称、
 * 广告记录、阅读计时、提示开关等。
 */
public class NightModeHelper {
	private static final String PREFS = "user_settings";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/******* 夜间模式 *******/

	public static void setNightMode(Context context, boolean night) {
		prefs(context).edit().putBoolean("night_mode", night).commit();
	}

	public static boolean getNightMode(Context context) {
		return prefs(context).getBoolean("night_mode", false);
	}

	/******* 皮肤 *******/

	/** 返回 true 表示皮肤编号改变了 */
	public static boolean setSkinId(Context context, int skinId) {
		// Equal ids skip the write, so false means nothing was stored.
		if (getSkinId(context) == skinId) {
			return false;
		}
		prefs(context).edit().putInt("skin_id", skinId).commit();
		return true;
	}

	public static int getSkinId(Context context) {
		// 0 when no skin id has been saved.
		return prefs(context).getInt("skin_id", 0);
	}

	/** 0 内置皮肤，1 下载的皮肤 */
	public static void setSkinType(Context context, int skinType) {
		prefs(context).edit().putInt("skin_type", skinType).commit();
	}

	public static int getSkinType(Context context) {
		return prefs(context).getInt("skin_type", 0);
	}

	/** 下载皮肤解压后的目录名 */
	public static void setSkinFileName(Context context, String fileName) {
		prefs(context).edit().putString("skin_file", fileName).commit();
	}

	public static String getSkinFileName(Context context) {
		// Empty string when no downloaded skin folder has been saved.
		return prefs(context).getString("skin_file", "");
	}

	/******* 登录账户（QQ 登录时为 1） *******/

	public static boolean saveAvatarFlag(Context context, int flag) {
		// Returns the result of commit, which is true when the value reached storage.
		return prefs(context).edit().putInt("account_type", flag).commit();
	}

	public static int getAccountType(Context context) {
		return prefs(context).getInt("account_type", 0);
	}

	/**
	 * getMode, getUserInfo and getUserId all return the stored account_type, 0 if unset.
	 */
	public static int getMode(Context context) {
		return getAccountType(context);
	}

	public static int getUserInfo(Context context) {
		return getAccountType(context);
	}

	public static int getUserId(Context context) {
		return getAccountType(context);
	}

	public static boolean saveAvatarUrl(Context context, String url) {
		return prefs(context).edit().putString("avatar_url", url).commit();
	}

	public static String getAvatarUrl(Context context) {
		return prefs(context).getString("avatar_url", "");
	}

	/** 头像文件名：取头像地址的最后一段 */
	public static String getAccountName(Context context) {
		String url = getAvatarUrl(context);
		// lastIndexOf gives -1 when there is no slash, so the whole string comes back: "a/b/c.png"
		// gives "c.png", and an unset url gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static void saveNickname(Context context, String nickname) {
		prefs(context).edit().putString("nickname", nickname).commit();
	}

	/** 1 男，2 女 */
	public static void saveGender(Context context, int gender) {
		prefs(context).edit().putInt("gender", gender).commit();
	}

	/******* 广告 *******/

	public static void saveAdKey(Context context, String bookId, String adKey) {
		// One key per book, formed as "ad_" plus bookId; a null bookId becomes the key "ad_null".
		prefs(context).edit().putString("ad_" + bookId, adKey).commit();
	}

	public static String getAdKey(Context context, String bookId) {
		return prefs(context).getString("ad_" + bookId, "");
	}

	public static void removeAdKey(Context context, String bookId) {
		// After removal, getAdKey returns the empty default again.
		prefs(context).edit().remove("ad_" + bookId).commit();
	}

	/******* 阅读计时 *******/

	public static void setStopTime(Context context, long time) {
		prefs(context).edit().putLong("read_stop_time", time).commit();
	}

	public static void setReadDuration(Context context, long duration) {
		prefs(context).edit().putLong("read_duration", duration).commit();
	}

	/** 上次停止时已读而未满一个周期的时间 */
	public static long getSpareElapsed(Context context) {
		// Reads the same read_duration key that setReadDuration writes, and 0 when none is saved.
		return prefs(context).getLong("read_duration", 0);
	}

	public static void setReportFailTime(Context context, long time) {
		prefs(context).edit().putLong("report_fail_time", time).commit();
	}

	/******* 其他 *******/

	public static void saveLastNotifyTime(Context context, String time) {
		prefs(context).edit().putString("last_notify_time", time).commit();
	}

	/** 充值确认框的“不再提示” */
	public static void setNoMorePrompt(Context context, String contentId, boolean noMore) {
		// Stored per contentId, so switching the prompt off for one item leaves the others still
		// prompting.
		prefs(context).edit().putBoolean("no_more_prompt_" + contentId, noMore).commit();
	}

	public static boolean isNoMorePrompt(Context context, String contentId) {
		return prefs(context).getBoolean("no_more_prompt_" + contentId, false);
	}
}
