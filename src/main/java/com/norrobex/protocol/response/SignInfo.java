/*
 * Parses a sign-in response into display flags, counters, texts, an optional recommended book,
 * optional popup entries and two lists of day numbers. It then merges today, the signed days and
 * the resignable days into one map from day to a DAY_* marker. It extends JsonUtil, so getInt and
 * getString are called without a prefix. All fields are set in the constructor and only read
 * afterwards; state starts at STATE_INACTIVE before parsing.
 */
package com.norrobex.protocol.response;

import android.text.TextUtils;

import com.norrobex.protocol.data.BookInfo;
import com.norrobex.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jb.activity.mbook.business.push.PopupWindowInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInfo extends JsonUtil {

    public static String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Shared static formatter. getMonth2 does not use it and builds its own, because a
     * SimpleDateFormat holds mutable state while parsing.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
    public static int STATE_INACTIVE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_COMPLETE = 2;

    public static int DAY_NONE = 0;
    public static int DAY_SIGNED = 1;
    public static int DAY_RESIGNABLE = 2;
    public static int DAY_TODAY = 3;
    /**
     * 默认不显示
     */
    private boolean shown = false;

    /**
     * 日期时间
     */
    private String dateStr = "";
    /**
     * 当前日期（天）
     */
    private int currentDay = 0;
    /**
     * 次数
     */
    private int times = 0;

    /**
     * 状态
     */
    private int state = STATE_INACTIVE;

    /**
     * 连续签到天数
     */
    private int continueDay = 0;
    /**
     * 共签到几天
     */
    private int total = 0;

    /**
     * 补签提示
     */
    private String resignTip = "";

    /**
     * 奖励
     */
    private String reward = "";

    private String bannerUrl = "";

    private String bannerLocal = "";
    /**
     * <p/>
     * 一句话 关于签到的 提示信息
     */
    private String tips = "";

    //绑定手机状态
    private int bindPhone;

    private int toRecharge = 0;

    private BookInfo recBook = null;
    private List popInfos = null;

    private Map<Integer, Integer> dayStates;

    private ArrayList<Integer> signedDays = new ArrayList<Integer>();

    private ArrayList<Integer> resignableDays = new ArrayList<Integer>();

    private int backDay = 0;

    /**
     * Logs the raw text, then reads the fields; shown becomes true only when show equals exactly
     * 1. recBook and popInfo arrive as JSON text inside string fields and are parsed a second
     * time. Any Exception here, including one from BookInfo or PopupWindowInfo, is replaced by a
     * JSONException with a fixed message.
     */
    public SignInfo(byte[] data) throws JSONException {
        String strData = new String(data);
        Logger.log("Sign", strData);
        try {
            JSONObject json = new JSONObject(strData);
            if (json != null) {
                int showValue = getInt("show", json);
                if (showValue == 1) {
                    shown = true;
                }
                dateStr = getString("datestr", json);
                currentDay = getInt("currentday", json);
                times = getInt("times", json);
                continueDay = getInt("continueday", json);
                total = getInt("total", json);
                backDay = getInt("backday", json);
                state = getInt("state", json);
                reward = getString("reward", json);
                resignTip = getString("resigntip", json);
                bannerUrl = getString("bannerurl", json);
                bannerLocal = getString("bannerlocal", json);
                tips = getString("tips", json);
                bindPhone = getInt("bindphone",json);
                toRecharge = getInt("torecharge", json);
                String recBookJson = getString("recBook", json);
                if (!TextUtils.isEmpty(recBookJson)) {
                    recBook = new BookInfo(new JSONObject(recBookJson));
                }
                String popStringValue = getString("popInfo", json);
                if (!TextUtils.isEmpty(popStringValue)) {
                    popInfos = new ArrayList();
                    JSONArray jsonArr = new JSONArray(popStringValue);

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject popJson = jsonArr.getJSONObject(i);
                        popInfos.add(new PopupWindowInfo(popJson));
                    }
                }
                // Both day lists must be filled before buildDayStates runs, since the map is built
                // from them.
                parseDays(signedDays, "signed", json);
                parseDays(resignableDays, "resignable", json);
                buildDayStates();
            }
        } catch (Exception e) {
            throw sneakyThrow(new JSONException("!!!!!DCDirList解释JSON数据异常!!!!!"));
        }
    }

    /**
     * Touches sl only when key exists, and clears it first so old entries never mix with new ones.
     * A bad entry is logged and swallowed, keeping what was read so far: [3, "x", 5] leaves [3].
     */
    private void parseDays(ArrayList<Integer> sl, String key, JSONObject json) {
        boolean flag = json.has(key);
        try {
            if (flag) {
                JSONArray days = json.getJSONArray(key);
                sl.clear();
                int len = days.length();
                for (int i = 0; i < len; i++) {
                    sl.add(days.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Later puts win: today is marked first, then signed days, then resignable days overwrite
     * earlier marks. With currentDay 5, signed [1, 5] and resignable [2, 5], the map is {1:
     * SIGNED, 2: RESIGNABLE, 5: RESIGNABLE}.
     */
    private void buildDayStates() {
        dayStates = new HashMap<Integer, Integer>();
        dayStates.put(currentDay, DAY_TODAY);
        if (null != signedDays && signedDays.size() > 0) {
            for (Integer i : signedDays) {
                dayStates.put(i, DAY_SIGNED);
            }
        }
        if (null != resignableDays && resignableDays.size() > 0) {
            for (Integer i : resignableDays) {
                dayStates.put(i, DAY_RESIGNABLE);
            }
        }
    }

    public String getResignTip() {
        return resignTip;
    }

    public String getReward() {
        return reward;
    }

    public int getContinueDay() {
        return continueDay;
    }

    public int getTotal() {
        return total;
    }

    public String getTips() {
        return tips;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBannerLocal() {
        return bannerLocal;
    }

    /**
     * Keys are day numbers; values are DAY_TODAY, DAY_SIGNED or DAY_RESIGNABLE.
     */
    public Map<Integer, Integer> getDayStates() {
        return dayStates;
    }

    public String getDateStr() {
        return dateStr;
    }

    /**
     * Returns the month from a yyyy-MM-dd dateStr as 1 to 12, since Date.getMonth counts from 0: a
     * March date gives 2 + 1 = 3. An empty string or a failed parse returns 0.
     */
    public int getMonth2() {
        if (dateStr != null && !dateStr.equals("")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
                Date date = sdf.parse(dateStr);
                return date.getMonth() + 1;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getState() {
        return state;
    }

    public int getToRecharge() {
        return toRecharge;
    }

    public BookInfo getRecBook() {
        return recBook;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    // 抛出异常而不必声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
