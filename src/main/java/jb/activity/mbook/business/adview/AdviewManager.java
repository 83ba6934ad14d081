/*
 * Per-reader ad controller that fetches the advertiser configuration for a book when it is built
 * and decides, chapter by chapter, whether to create an interstitial loader. The constructor reads
 * the app id and banner id from manifest meta-data, sets up the date format and posts the config
 * request. AdConfigCallback later fills advertiserSwitches, bookFree and the static showFrequency
 * and maxShowTimes, then notifies the ConfigListener. createInterstitial restores per-book
 * counters from a stored underscore-separated key, clears them when that key's date has passed and
 * counts shows against the limit. The static requestConfig sends the same request for callers that
 * want an AdvertiserConfig object instead.
 */
package jb.activity.mbook.business.adview;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.protocol.ProtocolType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.business.adview.feed.AdLoadListener;
import jb.activity.mbook.business.adview.feed.AdLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据服务端的广告配置，管理广告
 */
public class AdviewManager {

    // 应用编号
    private String appId = null;
    // 广点通广告条编号
    private String bannerId = null;
    /**
     * Written by AdConfigCallback when the config reply arrives; false until then.
     */
    boolean bookFree = false;
    // 广告商
    private String bookId = null;
    // 广告类型
    private int adType = 272;
    // 广告标志
    private boolean adFlag = false;
    // 广告间隔次数
    static int showFrequency = 30;
    // 广告最大显示次数
    static int maxShowTimes = 5;
    // 广告显示次数
    private int showCount = 0;
    // 日期
    private String date = null;
    // 编号
    private String placementId = "00000000";
    // 请求时，回调
    ConfigListener callback;
    /**
     * Raw map from advertiser name (String) to switch (Boolean); null until a reply with an
     * advertisersConfig array arrives.
     */
    HashMap advertiserSwitches;// 广告商开关

    /**
     * Joins the six key parts in buildKey and splits them again in loadStoredParts, so no part may
     * itself contain an underscore.
     */
    private static char separator = '_';

    private SimpleDateFormat dateFormat;

    // Activity
    private Activity activity;

    /**
     * 广告管理构造函数
     *
     * @param activity 当前的Activity
     * @param bookId   书籍编号
     * @param url      广告位
     */
    public AdviewManager(Activity activity, String bookId, String url) {
        super();
        // With a null activity nothing is read or requested, and dateFormat stays unset.
        if (activity != null) {
            this.activity = activity;
            readMetaData(activity);
            try {
                fetchConfig(bookId, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 构造存储广告的Key值
     *
     * @param appId         广告商名称
     * @param adType        广告类型
     * @param adFlag        广告标志
     * @param showCount     广告显示次数
     * @param date          日期，为空时取当天
     * @param placementId   编号，为空时取"00000000"
     * @return 存储广告的Key值
     */
    public static String buildKey(String appId, int adType, boolean adFlag,
                                  int showCount, String date, String placementId) {
        // Produces appId_adType_adFlag_showCount_date_placementId; e.g. ("AD-OUPENG", 272, true,
        // 3, null, null) gives AD-OUPENG_272_true_3_<today>_00000000. The result is never empty,
        // even when every input is empty.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append((TextUtils.isEmpty(appId) ? "" : appId))
                .append(separator).append(adType).append(separator)
                .append(adFlag).append(separator).append(showCount)
                .append(separator);
        // Uses the same pattern as readMetaData, so resetIfExpired can parse the dates in keys
        // built here.
        date = TextUtils.isEmpty(date) ? new SimpleDateFormat("yyyy&&MM&&dd.Z",
                Locale.getDefault()).format(new Date()) : date;
        stringBuffer.append(date).append(separator);
        stringBuffer.append(TextUtils.isEmpty(placementId) ? "00000000"
                : placementId);
        return stringBuffer.toString();
    }

    /**
     * 将全局变量恢复至初始值
     */
    private void resetState() {
        // Values match the field initializers, so a reset manager behaves like one that has never
        // loaded a stored key.
        bookId = null;
        adType = 272;
        adFlag = false;
        showCount = 0;
        date = null;
        placementId = "00000000";
    }

    /**
     * 读取MetaData信息
     *
     * @param activity 应用程序APK中的Activity
     */
    private void readMetaData(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares none, and both ids then stay null.
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                appId = metaData.getString("TC_ADVIEW_APPID");
                bannerId = metaData.getString("TC_ADVIEW_BANNER_ID");

            }

            // dateFormat is created only on this path, and resetIfExpired depends on it. date
            // starts as today, so when no key is stored nothing counts as expired.
            dateFormat = new SimpleDateFormat("yyyy&&MM&&dd.Z",
                    Locale.getDefault());
            date = dateFormat.format(new Date());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务端请求，返回当前广告的广告商开关，以及各个广告商的开关
     *
     * @throws JSONException JSON转换异常
     */
    private void fetchConfig(String bookId, String url) throws JSONException {
        NetRequest netRequest = new NetRequest();
        netRequest.setContentType("application/json;charset=utf-8");
        netRequest.setPath("/v1/adv/advertiser/config?");
        netRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
        // With bookId 12 and url p1, the body becomes
        // {"advertisers":["AD_360","AD_GDT","AD_OUPENG"],"bookId":"12","advPos":"p1"}; an empty
        // url leaves advPos out.
        JSONObject postData = new JSONObject(
                "{\"advertisers\":[\"AD_360\",\"AD_GDT\",\"AD_OUPENG\"]}");
        postData.put("bookId", bookId);
        if (!TextUtils.isEmpty(url)) {
            postData.put("advPos", url);
        }
        netRequest.putParam("data", postData);
        // The reply goes to AdConfigCallback, which notifies callback only if setCallback has been
        // called by the time the reply is handled.
        netRequest.setListener(new AdConfigCallback(this), true);
        netRequest.execute();

    }


    /**
     * 请求广告配置信息
     *
     * @param bookId    书籍编号
     * @param positions 广告商列表
     * @param advPos    广告位
     * @param listener  结果回调
     */
    public static void requestConfig(String bookId, String[] positions,
                                     String advPos, AdResultListener listener) {
        try {
            NetRequest netRequest = new NetRequest();
            netRequest.setMethod(HttpMethod.POST);
            netRequest.setContentType("application/json;charset=utf-8");
            netRequest.setPath("/v1/adv/advertiser/config?");
            netRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
            // With positions {"AD_GDT"}, bookId 12 and an empty advPos, the body is
            // {"advertisers":["AD_GDT"],"bookId":"12"}; values that are absent are left out rather
            // than sent empty.
            JSONObject postData = new JSONObject("{}");
            if (positions != null) {
                JSONArray jsonArray = new JSONArray();
                for (String position : positions) {
                    jsonArray.put(position);
                }
                postData.put("advertisers", jsonArray);
            }
            if (!TextUtils.isEmpty(bookId)) {
                postData.put("bookId", bookId);
            }
            if (!TextUtils.isEmpty(advPos)) {
                postData.put("advPos", advPos);
            }
            netRequest.putParam("data", postData);
            netRequest.setListener(new AdDataCallback(listener, advPos));
            netRequest.execute();


        } catch (Exception e) {
            // Any failure while building or sending the request is only printed, and the listener
            // then hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * 从String变量中恢复当前信息
     *
     * @param datas 数据
     */
    private void restoreState(String[] datas) {
        // Parts are taken in the order buildKey writes them; a key with fewer than six parts
        // throws partway, leaving the earlier fields already updated.
        if (datas != null && datas.length > 0) {
            try {
                bookId = datas[0];
                adType = Integer.valueOf(datas[1]);
                adFlag = Boolean.valueOf(datas[2]);
                showCount = Integer.valueOf(datas[3]);
                date = datas[4];
                placementId = datas[5];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param bookId 书籍编号
     * @return 存储广告信息的数组
     */
    private String[] loadStoredParts(String bookId) {
        String[] datas = new String[0];
        // Returns an empty array when there is no activity, no book id or nothing stored, and
        // restoreState then keeps the current values.
        if (activity != null && !TextUtils.isEmpty(bookId)) {
            String storeAdKey = NightModeHelper
                    .getAdKey(activity, bookId);
            datas = TextUtils.isEmpty(storeAdKey) ? datas : storeAdKey
                    .split(String.valueOf(separator));

        }
        return datas;
    }

    /**
     * 如果同天则不处理，不同天则重置参数
     *
     * @param adDate    广告显示日期
     * @param bookIdKey 存储键值
     */
    private void resetIfExpired(String bookIdKey, String adDate) {
        Date today = new Date();
        String date = dateFormat.format(today);
        try {
            // On the same day the counters are kept. A different date string that parses to an
            // earlier date removes the stored key and resets the counters, and a date that cannot
            // be parsed is treated the same way.
            if (!adDate.equals(date)) {
                if (dateFormat.parse(adDate).before(today)) {
                    NightModeHelper.removeAdKey(activity, bookIdKey);
                    resetState();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            NightModeHelper
                    .removeAdKey(activity, bookIdKey);
            resetState();
        }
    }

    /**
     * 创建插屏广告，读取广告缓存参数，判断当前状态，决定是否生成插屏广告
     *
     * @param bookId        书籍编号
     * @param catelogIndex  目录索引
     * @param listener      广告加载监听
     * @return 插屏广告加载器，不需要显示时为null
     */
    public AdLoader createInterstitial(String bookId, int catelogIndex,
                                       AdLoadListener listener) {
        AdLoader loader = null;
        // Only every showFrequency-th chapter qualifies: with showFrequency 30, index 60 passes,
        // 45 does not, and index 0 never does.
        if (catelogIndex != 0 && showFrequency != 0
                && catelogIndex % showFrequency == 0) {
            String[] datas = loadStoredParts(bookId);
            restoreState(datas);
            resetIfExpired(bookId, date);
            // With maxShowTimes 5 and a restored showCount of 4, the count becomes 5 and the
            // loader is tagged 5; with 5 restored, no loader is made. The increment stays in
            // memory and is not stored by this method.
            if (adType == 272
                    && showCount < maxShowTimes) {
                showCount++;
                loader = new AdLoader();
                loader.setUrl("INTERSTITIAL");
                loader.setLoadListener(listener);
                loader.setTag(showCount);
            }
        }
        return loader;
    }

    /**
     * 设置回调函数
     *
     * @param callback 回调函数
     */
    public void setCallback(ConfigListener callback) {
        // Must be set before the config reply is handled, or that reply's results are not passed
        // on.
        this.callback = callback;
    }
}
