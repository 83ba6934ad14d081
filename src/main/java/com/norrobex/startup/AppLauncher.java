/*
 * Drives app startup. onAppStart sets up the shared managers once per process, reads launch
 * parameters from the intent, then sends the startup network requests through requestAll, which
 * refresh can repeat later. Each guarded request is keyed by its request id in two maps,
 * successFlags and pendingFlags, and is skipped while a reply is awaited or after it succeeded.
 * Replies for the message-count and start-logo requests come back through the RequestListener
 * callbacks. The device login run by Bootstrap reports back through onStateChanged. Each path
 * either sets the success flag or drops the pending flag, so a later requestAll sends the request
 * again.
 */
package com.norrobex.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrobex.AppConfig;
import com.norrobex.ad.AdManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.font.FontManager;
import com.norrobex.cache.BookCache;
import com.norrobex.config.ConfigManager;
import com.norrobex.manager.DeviceManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.StartLogoData;
import com.norrobex.protocol.data.StartLogoItem;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.command.InitResponse;
import com.norrobex.protocol.response.command.MessageCountResponse;
import com.norrobex.search.SearchManager;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.AppManager;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ParamUtil;
import com.jb.cmreader.CmrManager;
import com.jb.d.a.download2.DirDownloadManager;
import com.jb.login.QqLoginHelper;
import com.jb.chapter.ChapterManager;
import com.jb.sdk.init.SdkInitializer;

import java.util.HashMap;
import java.util.List;

/**
 * 应用程序启动器 负责监控应用是否启动，及后续处理
 */
public class AppLauncher implements StateListener, RequestListener {
    /**
     * Static, so the startup sequence in onAppStart runs at most once per process, and refresh
     * does nothing until it is set.
     */
    private static boolean started = false;
    private static AppLauncher instance = null;
    /**
     * Always an application context, rebound on every getInstance call; used for broadcasts, the
     * login request and the init-data refresh.
     */
    private Context context;

    // 远程请求成功的标记。键为请求信息Id
    private HashMap successFlags = new HashMap();
    // 远程请求等待结果的请求信息Id
    private HashMap pendingFlags = new HashMap();

    /**
     * Lazily creates the single shared instance; every call replaces the stored context with the
     * caller's application context, so the most recent caller's context is the one kept.
     */
    public static AppLauncher getInstance(Context context) {
        if(instance == null) {
            instance = new AppLauncher();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Sends every startup request in this order. The first three guard themselves against being
     * pending or already done; the config, ad and ad-view requests below have no such guard and go
     * out on every call, including each refresh.
     */
    private void requestAll() {
        // 初始化数据
        requestInitData();

        // 请求开机启动图
        requestStartLogo();

        // 获取消息数
        requestMessageCount();

        Bootstrap.requestConfig();

        AdManager.getInstance().requestAds();

        // Asks for the ad-view config of key AD_SSP at position POS_SPLASH; AdCallback stores the
        // resulting flag.
        jb.activity.mbook.business.adview.AdviewManager.requestConfig(null, new String[] {
            "AD_SSP"
        }, "POS_SPLASH", new AdCallback(this));
    }

    /**
     * 启动界面时获取消息数
     */
    private void requestMessageCount() {
        // A null map entry counts as false. Example: on the first call both are null, so the
        // request is sent and pending becomes true; a second call before the reply finds pending
        // true and does nothing; once handleData sets success, calls are skipped until
        // refresh(true) clears both maps.
        Boolean success = (Boolean) successFlags.get(4490);
        Boolean pending = (Boolean) pendingFlags.get(4490);
        if((success == null || !success) && (pending == null || !pending)) {
            pendingFlags.put(4490, true);
            NetRequest2 request = new NetRequest2(4490);
            request.setProtocolType(ProtocolType.MESSAGE_COUNT);
            request.setListener(this, true);
            RequestManager.getInstance().addRequest(request);
        }
    }

    // 请求开机动画
    private void requestStartLogo() {
        Boolean success = (Boolean) successFlags.get(-1);
        Boolean pending = (Boolean) pendingFlags.get(-1);
        if((success == null || !success) && (pending == null || !pending)) {
            pendingFlags.put(-1, true);
            // Sends the locally stored image version, 0 when none is stored; ConfigManager must
            // already be loaded for this value to be read.
            int imgVersion = ConfigManager.getInstance().getInt("startLogoImgVersion", 0);
            NetRequest2 req = new NetRequest2(-1);
            req.addUrlParam("imgversion", "" + imgVersion);
            req.setListener(this, true);
            RequestManager.getInstance().addRequest(req);
        }
    }

    private void onContextReady(final Context context) {

    }

    /*
     * 初始化数据
     */
    private void requestInitData() {
        // Keyed by Bootstrap.getRequestId, the same id Bootstrap gives the login request; its
        // success flag is set and its pending flag dropped in onStateChanged, not in handleData.
        Boolean success = (Boolean) successFlags.get(Bootstrap.getRequestId());
        Boolean pending = (Boolean) pendingFlags.get(Bootstrap.getRequestId());
        if((success == null || !success) && (pending == null || !pending)) {
            pendingFlags.put(Bootstrap.getRequestId(), true);

            // When the channel is "go" the pending flag is still set but no login is sent, so
            // later calls skip this step until the maps are cleared.
            if(!AppConfig.getChannel().equals("go")) {
                // addListener ignores duplicates, so repeated calls register this instance only
                // once.
                Bootstrap.addListener(this); // 添加启动状态监听器
                Bootstrap.loginWithDevice(context); // 登录凭证
            }
        }
    }

    /**
     * 处理初始化数据
     */
    private void applyInitResponse() {
        // Copies settings from the init response held on AppConfig into AppConfig and
        // ConfigManager; AppConfig.initResponse must be set before this runs.
        InitResponse initResponse = AppConfig.initResponse;

        if(!AppConfig.serverUrlFixed) {
            // Appends the first server path from the response to the base URL, unless the server
            // URL has been fixed.
            AppConfig.serverUrl = AppConfig.serverBaseUrl + (String) initResponse.getServerUrls().get(0);
        }

        /*
         * 搜索时间
         */
        String tt = initResponse.getSearchUpdateTime();
        // Search words are cached only when the response carries a non-empty update time.
        if(tt != null && tt.length() > 0) { // 存在检索词
            StringBuffer sb = new StringBuffer();
            List strSrhwrds = initResponse.getSearchWords();
            int count = strSrhwrds.size();
            // Joins the words with a 0x00a7 character between neighbours and none after the last;
            // for words a, b, c the stored value is a, separator, b, separator, c, and an empty
            // list stores an empty string.
            for(int i = 0; i < count; i++) {
                sb.append((String) strSrhwrds.get(i));
                if(i != count - 1) {
                    sb.append((char) 0x00a7);
                }
            }
            ConfigManager.getInstance().put("SrchRecBnm", sb.toString());// 缓存默认搜索关键字
            ConfigManager.getInstance().put("srchutime", tt);
        }
        /*
         * 版本更新周期
         */
        int cycle = ParamUtil.parseInt(initResponse.getUpdateCycle(), 1);
        ConfigManager.getInstance().put("verupdatecycle", cycle);

        /*
         * 书城 缓存超级推AD
         */
        String str = initResponse.getSuperRecomText();
        // Only a non-empty text is stored, so an empty value keeps the previously cached text.
        if(str != null && str.length() > 0) {
            ConfigManager.getInstance().put("bsSuperRecomText", str);
        }

        // 更新搜索提示词
        SearchManager.getInstance().refresh(context.getApplicationContext());

        /**
         * 开机动画
         */
        StartLogoData data = initResponse.getStartLogo();
        if(data != null) {
            ConfigManager.getInstance().put("startLogoStartTime", data.getStartTime());
            ConfigManager.getInstance().put("startLogoEndTime", data.getEndTime());
            ConfigManager.getInstance().put("startLogoImgVersion", data.getImgVersion());
            List list = data.getItems();

            // Items are used by position: the first fills startLogoBGValue, the second
            // startLogoValue, the third startArtFontValue. With two items only the first two keys
            // are written and startArtFontValue keeps its old value; items past the third are
            // ignored.
            if(list != null) {
                if(list.size() > 0) {
                    StartLogoItem item = (StartLogoItem) list.get(0);

                    // The key is written even for a null or empty value; the image is downloaded
                    // only when the value is non-empty and not already in the image cache dir.
                    ConfigManager.getInstance().put("startLogoBGValue", item.getValue());
                    if(item.getValue() != null && item.getValue().length() > 0) {
                        // 检查本地图片是否存在
                        if(!ImageLoader.getInstance().exists(
                                AppConfig.imageCacheDir,
                                item.getValue())) {
                            ImageLoader.getInstance().download(AppConfig.imageCacheDir,
                                    item.getValue(), null);
                        }
                    }

                }
                if(list.size() > 1) {
                    StartLogoItem item = (StartLogoItem) list.get(1);

                    ConfigManager.getInstance().put("startLogoValue", item.getValue());
                    if(item.getValue() != null && item.getValue().length() > 0) {
                        if(!ImageLoader.getInstance().exists(
                                AppConfig.imageCacheDir,
                                item.getValue())) {
                            ImageLoader.getInstance().download(AppConfig.imageCacheDir,
                                    item.getValue(), null);
                        }
                    }

                }
                if(list.size() > 2) {
                    StartLogoItem item = (StartLogoItem) list.get(2);

                    ConfigManager.getInstance().put("startArtFontValue", item.getValue());
                    if(item.getValue() != null && item.getValue().length() > 0) {
                        if(!ImageLoader.getInstance().exists(
                                AppConfig.imageCacheDir,
                                item.getValue())) {
                            ImageLoader.getInstance().download(AppConfig.imageCacheDir,
                                    item.getValue(), null);
                        }
                    }
                }
            }
        }

        // Registers with the Tencent app id only when it is non-empty.
        if(AppConfig.initResponse.getTencentAppId().length() > 0) {
            AppConfig.wxApi = com.tencent.a.b.g.c_2.a(context,
                    AppConfig.initResponse.getTencentAppId());
            AppConfig.wxApi.a(AppConfig.initResponse.getTencentAppId());
        }

        StatisticsManager.sendPending();
        StatisticsManager.setWifiOnly(false);
    }

    // 账户登录状态的监听
    @Override
    public void onStateChanged(int state) {
        // Login results from LoginCallback. State 1 marks the login request done, so
        // requestInitData skips it from then on. State 2 drops only the pending flag, so the next
        // requestAll or refresh sends the login again.
        if(1 == state) { // 登录认证成功的设备凭证
            successFlags.put(Bootstrap.getRequestId(),
                    true);
        } else if(2 == state) { // 登录认证失败的设备凭证
            Boolean alive = (Boolean) pendingFlags.remove(Bootstrap.getRequestId());
        }
    }

    // 应用程序启动(用于外部调用)
    public void onAppStart(Activity activity, Intent intent) {
        if(started) {
            return;
        }
        started = true;

        Context appContext = activity.getApplicationContext();

        onContextReady(context);

        // Managers receive their context here, so ConfigManager and BookCache are initialized
        // before their load calls further down.
        initComponents(appContext);

        // 初始化
        InitResponse.init(appContext);
        // 统计
        com.evrotia.report.ReportAgent report = new com.evrotia.report.ReportAgent();
        report.start(appContext);

        AppConfig.init(appContext);
        // 支付宝启动参数
        AppConfig.alipayUserId = intent.getStringExtra("alipay_user_id");
        AppConfig.alipayAuthCode = intent.getStringExtra("auth_code");
        AppConfig.alipayAppId = intent.getStringExtra("app_id");
        AppConfig.alipayVersion = intent.getStringExtra("version");
        AppConfig.alipayClientVersion = intent.getStringExtra("alipay_client_version");
        AppConfig.alipaySource = intent.getStringExtra("source");
        // Counts as an Alipay launch only when user id, auth code and app id are all non-empty;
        // Bootstrap.loginWithDevice then adds the six Alipay values to the login request.
        if(AppConfig.alipayUserId != null && AppConfig.alipayUserId.length() > 0 && AppConfig.alipayAuthCode != null
                && AppConfig.alipayAuthCode.length() > 0 && AppConfig.alipayAppId != null && AppConfig.alipayAppId.length() > 0) {
            AppConfig.alipayLaunch = true;
        }

        DeviceManager.getInstance().loadDeviceInfo();

        // imei 为空时重新获取
        if(AppConfig.imei == null || AppConfig.imei.length() == 0) {
            DeviceManager.getInstance().refreshImei();
        }

        AppConfig.keyboardHeight = KeyboardUtil.getKeyboardHeight(activity);
        // Must run before requestAll below, which reads startLogoImgVersion from ConfigManager;
        // the device and Alipay fields above are likewise set before the login request reads them.
        ConfigManager.getInstance().load();// 初始化ConfigManager

        BookCache.getInstance().load();

        AppManager.init();

        // 远程请求
        requestAll();

        StatisticsManager.init(appContext);

        SdkInitializer.init();
    }

    /**
     * 重新发起远程请求，needClear 为 true 时先清除所有请求标记
     * 
     * @param needClear
     */
    public void refresh(boolean needClear) {
        // Before onAppStart has run this does nothing.
        if(!started) {
            return;
        }

        // Clearing both maps lets every guarded request be sent again, including ones that already
        // succeeded; without clearing, only requests whose pending flag was dropped after a
        // failure are resent.
        if(needClear) {
            pendingFlags.clear();
            successFlags.clear();
        }

        requestAll();
    }

    /**
     * Called from onAppStart with the activity's application context, before any manager is
     * loaded.
     */
    public void initComponents(Context context) {
        RequestManager.getInstance().init(context);

        BookCache.getInstance().init(context);

        DeviceManager.getInstance().init(context);

        BookDataManager.getInstance().init(context);

        ConfigManager.getInstance().init(context);

        // 图片加载
        ImageLoader.getInstance().init(context);

        ChapterManager.getInstance().init(context);

        DirDownloadManager.getInstance().init(context);

        QqLoginHelper.getInstance().init(context);

        FontManager.getInstance().init(context);

        CmrManager.getInstance().init(this.context);
    }

    @Override
    public void error(NetRequest2 request) {
        // Server errors take the same path as a lost connection, so both drop the pending flag and
        // allow a retry.
        notNetConnection(request);
    }

    @Override
    public void finish(NetRequest2 request) {

    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        // Dispatches on request id and ignores any other id. Each case sets its success flag but
        // leaves the pending flag in place; the guard skips the request either way.
        int rqid = request.getRequestId();
        switch(rqid) {
        case -1:
        {
            successFlags.put(-1, true);
            applyInitResponse();
            break;
        }
        case 4490:
        {
            successFlags.put(4490, true);

            MessageCountResponse response3 = (MessageCountResponse) response;

            // Stores the count on AppConfig, then broadcasts action_msgcount with no extras; the
            // count itself is available only on AppConfig.
            AppConfig.setMessageCount(response3.getCount());

            Intent intent = new Intent();
            intent.setAction("action_msgcount");
            context.sendBroadcast(intent);
            break;
        }
        default:{
            break;
        }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        int requestId = request.getRequestId();
        // Removing the pending flag is what lets the next requestAll send this request again; the
        // success flag is left untouched.
        Boolean pending = (Boolean) pendingFlags.remove(requestId);
    }
}
