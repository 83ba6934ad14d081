/*
 * A TimerTask that, each time it runs, reports a reading time in minutes to the server and may
 * then show a popup. run derives remainMinutes from the delay given at construction, sends a
 * signed POST, and tells the ReadTimeListener a period started. handleData parses popup entries
 * from the reply, saves them through BookDataManager and reads stored entries back. It shows the
 * first entry with its image through InformActivity, loading the image first when it is not
 * cached; imageLoaded completes that path. Errors and lost connections store the current time as
 * the report failure time and tell the listener the period ended. cancel drops the listener before
 * cancelling the task.
 */
package jb.activity.mbook.business.timing;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;
import com.norrobex.net.BaseRequest;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.FileNameUtil;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.business.push.InformActivity;
import jb.activity.mbook.business.push.PopupWindowInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupTimerTask extends TimerTask implements RequestListener, ImageLoadListener {
    private Context context;
    private NetRequest request;

    /**
     * Grows across replies and is never cleared here, so every save passes all entries parsed so
     * far.
     */
    private List popupList;
    /**
     * Shared between handleData and imageLoaded: the entry chosen last in handleData is the one
     * shown when its image arrives.
     */
    private PopupWindowInfo popupInfo;
    private ImageLoader imageLoader;

    private ReadTimeListener listener;
    /**
     * Set in run and read by both reportReadTime and buildSign, so the request parameter and the
     * signature use the same number.
     */
    public int remainMinutes = 0;
    /**
     * Set only by the constructor, so every run of one task reports the same number of minutes.
     */
    private long remainingTime = 0L;
    /**
     * Passed to onPeriodStart; nothing in this class changes it from 0.
     */
    private long elapsed = 0l;
    private long remainMillis = 0l;

    /**
     * getRunningTasks(1) yields at most the top task, and the simple class name of its top
     * activity is compared with the given name.
     */
    private boolean isTopActivity(String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        String topActivityName;
        if (runningTaskInfo != null && !runningTaskInfo.isEmpty() && runningTaskInfo.get(0).topActivity != null) {
            topActivityName = runningTaskInfo.get(0).topActivity.getClassName();
        } else {
            topActivityName = null;
        }
        return topActivityName == null ? false : topActivityName.endsWith("." + activityName);
    }

    private void showPopup(PopupWindowInfo popupInfo, Bitmap bitmap) {
        // Skips the popup when the entry or image is missing, or when InformActivity is already on
        // top, so popups do not stack.
        if (popupInfo == null || bitmap == null) return;
        if (isTopActivity("InformActivity")) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Intent intent = new Intent(context, InformActivity.class);
        // NEW_TASK is needed because the context here may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The image travels as PNG bytes under "bitmapByte", and the entry travels under
        // "WINDOW_INFO".
        bundle.putByteArray("bitmapByte", baos.toByteArray());
        bundle.putParcelable("WINDOW_INFO", popupInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public PopupTimerTask(Context context, long delay) {
        this.context = context;
        popupList = new ArrayList();
        imageLoader = ImageCacheProvider.getImageLoader();
        remainingTime = delay;
    }

    private void reportReadTime() {
        // A new request is built on each report; its readTime is the current remainMinutes.
        request = new NetRequest();
        request.setMethod(HttpMethod.POST);
        request.setContentType("application/json;charset=utf-8");
        request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
        request.setUrl("/v1/coupons/collectReadTime?");
        request.addParam("readTime", remainMinutes);
        request.addStringParam("data", buildSign());
        Logger.debug("PeriodicTimerSchedule", "url : " + request.getUrl());
        request.setListener(this);
        request.send();
    }

    public String buildSign() {
        // Joins the platform name, the client id, the minutes and a fixed suffix before encoding.
        // Example: 30 minutes puts "30" between the client id and the suffix. If the encoding is
        // unsupported, the exception is printed and null is returned.
        String calculateStr = "android" + AppConfig.getClientId() + remainMinutes + "NorroBexCollectReadTime";
        String signStr = null;
        try {
            signStr = FileNameUtil.encode(calculateStr, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signStr;
    }

    public void setListener(ReadTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean cancel() {
        // Clearing the listener first means a reply that arrives after cancellation calls neither
        // onPeriodStart nor onPeriodEnd.
        listener = null;
        return super.cancel();
    }

    @Override
    public void run() {
        // Positive times are whole minutes, truncated. Example: 1,800,000 ms gives 30 and 90,000
        // ms gives 1. Zero takes the branch below and gives the full 30 minutes.
        if (remainingTime > 0) {
            remainMinutes = (int) (remainingTime / 60000L);
        } else if (remainingTime <= 0) {
            // A non-positive time is counted back from PERIODIC_TIME (30 minutes). Example:
            // -600,000 gives 1,200,000 ms, reported as 20 minutes.
            remainMillis = remainingTime + BookReadActivity.PERIODIC_TIME;
            remainMinutes = (int) (remainMillis / 60000L);
        }
        reportReadTime();
        if (listener != null) {
            listener.onPeriodStart(elapsed);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void error(BaseRequest rq) {
        NightModeHelper.setReportFailTime(context, System.currentTimeMillis());
        if (listener != null) {
            // scheduledExecutionTime is the time at which the most recent run of this task was
            // scheduled.
            listener.onPeriodEnd(scheduledExecutionTime());
        }
        Logger.debug("PeriodicTimerSchedule", "err : " + rq.getError());
    }

    @Override
    public void finish(BaseRequest rq) {
    }

    /**
     * Returns early on an empty "data" field and leaves the stored failure time unchanged. Only
     * after the whole block succeeds is the failure time reset to 0. JSON errors are printed, and
     * the raw reply is logged in every case.
     */
    @Override
    public void handleData(BaseRequest rq, ProtocolResponse response) {
        if (response != null && response instanceof CommentResponse) {
            CommentResponse comResp = (CommentResponse) response;
            JSONObject obj = null;
            try {
                obj = new JSONObject(comResp.getJson());
                String rsp = JsonUtil.getString("data", obj);
                if (TextUtils.isEmpty(rsp))
                    return;
                JSONArray array = new JSONArray(rsp);
                for (int i = 0; i < array.length(); i++) {
                    obj = array.getJSONObject(i);
                    popupInfo = new PopupWindowInfo(obj);
                    popupList.add(popupInfo);
                }
                BookDataManager.getInstance().savePopupInfos(popupList);
                List list = BookDataManager.getInstance().getPopupInfos(1);
                if (list != null && list.size() > 0) {
                    popupInfo = (PopupWindowInfo) list.get(0);
                    // A cached image is shown at once; otherwise loadBitmap fetches it with this
                    // as its listener, and the popup appears in imageLoaded.
                    Bitmap bitmap = imageLoader.getBitmap(popupInfo.getImageUrl());
                    if (bitmap != null) {
                        showPopup(popupInfo, bitmap);
                    } else {
                        imageLoader.loadBitmap(AppConfig.imageCacheDir, popupInfo.getImageUrl(), this);
                    }
                }
                NightModeHelper.setReportFailTime(context, 0l);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Logger.debug("PeriodicTimerSchedule", comResp.getJson());
        }
    }

    @Override
    public void notNetConnection(BaseRequest rq) {
        NightModeHelper.setReportFailTime(context, System.currentTimeMillis());
        if (listener != null) {
            listener.onPeriodEnd(this.scheduledExecutionTime());
        }
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String imgUrl) {
        // Uses the popupInfo field, so it shows the entry chosen most recently in handleData.
        showPopup(popupInfo, bitmap);
    }

}
