/*
 * Applies a sign-in response on the activity's handler thread. It parses the content into
 * SignInfo, fills in the counts, rebuilds the calendar, shows the reward tip, the tips and the
 * banner, and toggles the failure layout.
 */
package com.norrobex.sign;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.norrobex.AppConfig;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SignInfo;

import org.json.JSONException;

/**
 * 在主线程处理签到接口返回的数据 
 * */
class SignResponseTask implements Runnable {

    final SignActivity activity;
    private final ProtocolResponse response;

    SignResponseTask(SignActivity activity, ProtocolResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // The cast expects the request to deliver a CommentResponse; empty or missing content
        // shows the failure layout.
        CommentResponse commentResponse = (CommentResponse) response;
        if (commentResponse != null && commentResponse.getContent() != null && !commentResponse.getContent().equals("")) {
            try {
                // If parsing throws JSONException, signInfo keeps its previous value and the
                // failure layout is still hidden.
                activity.signInfo = new SignInfo(commentResponse.getContent().getBytes());
                if (activity.signInfo != null) {
                    activity.continuousView.setText(activity.signInfo.getContinueDay() + "");
                    activity.totalView.setText(activity.signInfo.getTotal() + "");
                    int month3 = activity.signInfo.getMonth2();
                    // A month count of 0 or less hides the whole parent row instead of showing the
                    // number.
                    if (month3 > 0) {
                        activity.monthView.setText(month3 + "");
                    } else {
                        ((LinearLayout) activity.monthView.getParent()).setVisibility(View.GONE);
                    }
                    //签完到的日历
                    activity.calendarView.init(activity, SignInfo.DATE_PATTERN, activity.signInfo.getDateStr(), activity.signInfo.getDayStates());
                    // The content becomes visible only after calendarView.init has bound the new
                    // month.
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    //显示弹窗
                    activity.showSignTip(activity.signInfo);
                    // Empty or null tips hide the parent row of tipText, while an empty resign tip
                    // hides only its own view.
                    if (activity.signInfo.getTips() != null && !activity.signInfo.getTips().equals("")) {
                        activity.tipText.setText(activity.signInfo.getTips());
                        ((LinearLayout) activity.tipText.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) activity.tipText.getParent()).setVisibility(View.GONE);
                    }
                    if (activity.signInfo.getResignTip() != null && !activity.signInfo.getResignTip().equals("")) {
                        activity.resignTips.setVisibility(View.VISIBLE);
                        activity.resignTips.setText(activity.signInfo.getResignTip());
                    } else {
                        activity.resignTips.setVisibility(View.GONE);
                    }
                    // A cached banner is shown at once. Otherwise the URL is stored as the view's
                    // tag, and the loaded image comes back through the activity's imageLoaded.
                    Bitmap bitmap = activity.dataManager.getBitmap(activity.signInfo.getBannerUrl());
                    if (bitmap != null) {
                        activity.bannerView.setImageBitmap(bitmap);
                    } else {
                        activity.bannerView.setTag(activity.signInfo.getBannerUrl());
                        activity.dataManager.load(AppConfig.IMAGE_CACHE_PATH, activity.signInfo.getBannerUrl(), activity);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached for any non-empty response, whether or not parsing succeeded.
            activity.netFailView.setVisibility(View.GONE);
        } else {
            activity.netFailView.setVisibility(View.VISIBLE);
        }
    }
}
