/*
 * Holds process-wide settings as static fields that the rest of the app reads and writes directly:
 * product and channel, version, account, device, server addresses, directories and reading
 * options. init must run first. It stores the application context that prefs and setGgNum rely on,
 * reads the package version, decides first start and version update, restores the account number
 * and creates the cache and files directories. serverUrl is built once from serverBaseUrl when the
 * class loads, while ServerConfig and UrlSetting join the base URL again on every call. Several
 * fields are aliases that start out pointing at one shared object or path.
 */
package com.norrobex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.jb.reader.config.ThemeConfig;
import com.norrobex.protocol.response.command.InitResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置：产品与渠道、版本、账户、设备、服务器地址、目录和各种开关。
 * 要在重启后保留的值（账户号、启动次数、版本）存在 SharedPreferences "app_config" 中。
 */
public class AppConfig {
	private static final String PREFS = "app_config";
	/**
	 * Application context set by init and null until then; prefs() needs it, and setGgNum only
	 * keeps the value in memory while it is null.
	 */
	private static Context context = null;

	/******* 产品与渠道 *******/
	public static String productName = "NorroBex";
	/** 渠道：src 为自有渠道 */
	public static String channel = "src";
	public static int channelType = 0;
	/** 产品类型："normal"；"go" 与 "abroad" 为另外两个版本 */
	private static String productType = "normal";
	public static String versionName = "";
	public static int versionCode = 0;
	/** 版本名按 . 分开的各段 */
	public static String version = "";
	public static String vps = "";
	public static String netOp = "";
	public static boolean lineOff = false;
	public static String appKey = "";
	public static String paramPrefix = "?";

	public static boolean firstStart = false;
	public static boolean versionUpdated = false;
	public static boolean holdStartPage = false;
	public static boolean needAccount = false;
	public static boolean goVirtualEnabled = false;
	public static boolean hideUpdate = false;
	public static boolean bonusEnabled = false;
	public static boolean showFeeWarning = false;
	public static int BOOKSHELF_SOURCE = 0;

	/** assets/switch.txt 中的开关 */
	private static int sacc = 1;
	private static int sbs = 1;
	private static int sfrgb = 1;
	private static boolean multipleSingles = false;
	private static int messageCount = 0;

	/******* 服务器 *******/
	/** 服务器地址（协议://主机:端口，末尾无 /），由系统属性 norrobex.server 设定 */
	public static String serverBaseUrl = System.getProperty("norrobex.server", "http://127.0.0.1:8080");
	/** 按功能号请求的入口 */
	public static String serverUrl = serverBaseUrl + "/book60/auto";
	public static boolean serverUrlFixed = false;
	/** 启动时服务器给的初始数据 */
	public static InitResponse initResponse = null;
	/** 服务器给出的各种地址与参数，几处代码以不同的名字读它 */
	public static ServerConfig serverConfig = new ServerConfig();
	/**
	 * These four aliases start as the same object as serverConfig. Assigning a new object to one
	 * of them leaves the others on the old one.
	 */
	public static ServerConfig config = serverConfig;
	public static ServerConfig urls = serverConfig;
	public static ServerConfig serverUrls = serverConfig;
	public static ServerConfig appInfo = serverConfig;
	/**
	 * Resolved on every getUrl call, so it follows the current serverBaseUrl.
	 */
	public static UrlSetting registerUrl = new UrlSetting("/user/register");
	/** 开关：免费送谷粒（0 显示）、模式、免费领取标记 */
	public static SwitchConfig switchConfig = new SwitchConfig();
	/**
	 * Same rule as the ServerConfig aliases: they share one object only until one of them is
	 * reassigned.
	 */
	public static SwitchConfig appSettings = switchConfig;
	public static SwitchConfig accountConfig = switchConfig;
	/** 已装微信客户端的信息，没有微信时为 null */
	public static WxClientInfo wxConfig = null;
	public static WxClientInfo versionInfo = null;
	/** 注册到微信的接口（启动时按初始化数据建立），没有时为 null */
	public static com.tencent.a.b.g.a_2 wxApi = null;

	/******* 账户 *******/
	/** 账户号，登录后保存 */
	private static String ggNum = "";
	public static String loginUserId = "";
	public static String loginPhone = "";
	public static String loginEmail = "";
	public static String loginAvatar = "";
	public static String loginToken = "";
	public static String loginNickname = "";
	public static int loginLevel = 0;
	public static String userId = "";
	public static String userName = "";
	public static String password = "";
	public static String nickName = "";
	public static String phone = "";
	public static String token = "";
	public static String sessionKey = "";
	public static String newAccountFlag = "0";
	public static String goId = "";
	public static long goUserId = 0L;
	public static List<Integer> friendIds = new ArrayList<Integer>();
	/** 绑定的手机等信息 */
	public static String bindInfo = "";

	/******* 支付宝启动参数 *******/
	public static String alipayUserId = null;
	public static String alipayAuthCode = null;
	public static String alipayAppId = null;
	public static String alipayVersion = null;
	public static String alipayClientVersion = null;
	public static String alipaySource = null;
	public static boolean alipayLaunch = false;
	public static boolean alipayLoggedIn = false;
	/** 支付宝验签公钥（Base64），为空时支付结果一律验签失败 */
	public static String alipayPublicKey = "";

	/******* 设备 *******/
	public static String imei = "";
	public static String imsi = "";
	public static String mac = "";
	public static String macAddress = "";
	public static int keyboardHeight = 0;

	/******* 目录 *******/
	public static String imageCacheDir = "";
	public static String imageCachePath = "";
	public static String IMAGE_CACHE_PATH = "";
	public static String IMAGE_CACHE_DIR = "";
	public static String imageDir = "";
	public static String imagePath = "";
	public static String IMAGE_PATH = "";
	public static String COVER_TYPE = "";
	public static String coverCacheDir = "";
	public static String DOWNLOAD_PATH = "";
	public static String skinPath = "";
	public static String catalogDir = "";

	/******* 阅读设置（ConfigManager 载入和保存） *******/
	/** 1 夜间，2 白天 */
	public static int skinId = 2;
	/** 阅读亮度，0~100 */
	public static int dayBrightness = 60;
	public static int nightBrightness = 30;
	public static boolean followSystemLight = true;
	public static int fontSize = 20;
	/** 1 横屏，0 竖屏 */
	public static int canvasMode = 0;
	public static String pageMode = "仿真翻页";
	/** 0 总是下载图片，1 仅在 WiFi 下 */
	public static int imageDownloadMode = 0;
	public static boolean volumeKeyPaging = true;
	public static boolean volumeKeyTurnPage = true;
	public static boolean statusBarVisible = true;

	/**
	 * 读入保存的值，定下各目录，判断是否首次启动或新版本。
	 */
	public static void init(Context ctx) {
		// the application and the launcher's start both call this: the start is judged once a process
		boolean again = context == ctx.getApplicationContext();
		// again was computed before this assignment. On a process's first call context is still
		// null, so again is false. prefs() on the next line needs context to be set.
		context = ctx.getApplicationContext();
		SharedPreferences prefs = prefs();

		// A failed package lookup is only logged, and versionName and versionCode keep their
		// previous values ("" and 0 on a first call).
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName == null ? "" : info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		version = versionName;

		// -1 means no version was ever saved. Example: nothing saved gives firstStart true and
		// versionUpdated false; saved 5 with current 6 gives false and true; saved 6 with current
		// 6 gives both false.
		int savedVersion = prefs.getInt("version_code", -1);
		// Skipped on a repeated call. The first call has already written the current version
		// below, so evaluating again would always find it unchanged and clear firstStart.
		if (!again) {
			firstStart = savedVersion == -1;
			versionUpdated = !firstStart && savedVersion != versionCode;
		}
		ggNum = prefs.getString("ggnum", "");
		// Written on every call, so the next process start compares against this version; commit
		// writes synchronously.
		prefs.edit().putInt("version_code", versionCode).commit();

		// All the image-related path fields share one cache subdirectory, and each path ends with
		// /.
		String images = mkdirs(new File(context.getCacheDir(), "images"));
		imageCacheDir = images;
		imageCachePath = images;
		IMAGE_CACHE_PATH = images;
		IMAGE_CACHE_DIR = images;
		imageDir = images;
		imagePath = images;
		IMAGE_PATH = images;
		COVER_TYPE = images;
		coverCacheDir = mkdirs(new File(context.getCacheDir(), "covers"));
		catalogDir = mkdirs(new File(context.getFilesDir(), "catalog"));
		DOWNLOAD_PATH = mkdirs(new File(context.getFilesDir(), "download"));
		// the skin packages: SkinDownloader downloads them here, the install step checks them here
		skinPath = DOWNLOAD_PATH;
	}

	/** 建好目录，返回以 / 结尾的路径 */
	private static String mkdirs(File dir) {
		// An existing directory is left as it is. The returned path always ends with /, so a file
		// name can be appended directly.
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	private static SharedPreferences prefs() {
		// Needs init to have set context. MODE_PRIVATE keeps the file private to this app.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/******* 渠道与产品 *******/

	public static String getChannel() {
		return channel;
	}

	public static String getMarket() {
		return channel;
	}

	public static String getProductType() {
		return productType;
	}

	public static String getRegion() {
		return productType;
	}

	public static String getLocation() {
		return productType;
	}

	public static String getVersionCode() {
		return productType;
	}

	public static String getVersion() {
		return versionName;
	}

	/** 退出时是否保留进程 */
	public static boolean isKeepProcess() {
		return false;
	}

	public static void setSacc(int value) {
		sacc = value;
	}

	public static void setSbs(int value) {
		sbs = value;
	}

	public static void setSfrgb(int value) {
		sfrgb = value;
	}

	/** 书架是否开放（switch.txt 的 sbs） */
	public static boolean isBookshelfEnabled() {
		// Any value other than 1, such as 0, turns the shelf off; isFreeGetEnabled applies the
		// same rule to sfrgb.
		return sbs == 1;
	}

	/** 是否显示免费领取（switch.txt 的 sfrgb） */
	public static boolean isFreeGetEnabled() {
		return sfrgb == 1;
	}

	public static void setMultipleSingles(boolean multiple) {
		multipleSingles = multiple;
	}

	public static int getMessageCount() {
		return messageCount;
	}

	public static void setMessageCount(int count) {
		messageCount = count;
	}

	/******* 账户 *******/

	public static String getGgNum() {
		return ggNum;
	}

	/** 账户号改变时保存，重启后仍在 */
	public static void setGgNum(String num) {
		// null is stored as an empty string, so getGgNum never returns null after this call.
		ggNum = num == null ? "" : num;
		// Before init there is no context, so the value is kept only in memory until the process
		// ends.
		if (context != null) {
			prefs().edit().putString("ggnum", ggNum).commit();
		}
	}

	public static String getGgnum() {
		return getGgNum();
	}

	public static void setGgnum(String num) {
		setGgNum(num);
	}

	public static String getGGNum() {
		return getGgNum();
	}

	public static String getGg() {
		return getGgNum();
	}

	public static String getAccountId() {
		return getGgNum();
	}

	public static String getUserId() {
		// Gives "" instead of null, so callers can compare or concatenate without a check.
		return loginUserId == null ? "" : loginUserId;
	}

	public static String getUserKey() {
		return getUserId();
	}

	public static String getClientId() {
		return imei;
	}

	public static String getUserName() {
		return userName == null ? "" : userName;
	}

	public static String getUserAccount() {
		return getUserName();
	}

	public static String getAccountName() {
		return getUserName();
	}

	/** 自动登录与用户登录各存一份令牌，用户登录的优先 */
	public static String getUserToken() {
		// Example: token "abc" and loginToken "xyz" give "abc"; a token of "" or null gives "xyz".
		return token != null && token.length() > 0 ? token : loginToken;
	}

	public static void clearUserToken() {
		// Both copies are cleared, since clearing only one would let getUserToken fall back to the
		// other.
		token = "";
		loginToken = "";
	}

	/******* 阅读设置 *******/

	public static void setFontSize(int size) {
		fontSize = size;
	}

	public static void applyPageMode(String mode) {
		// Stores the name and derives the panel index from it; any other string, including null,
		// gives index 0.
		pageMode = mode;
		// the setting panel highlights by index, in its order: 仿真翻页, 上下滑屏, 水平滑屏
		ThemeConfig.pageModeIndex = "上下滑屏".equals(mode) ? 1 : "水平滑屏".equals(mode) ? 2 : 0;
	}
}
