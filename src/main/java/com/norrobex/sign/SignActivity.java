/*
 * Runs the sign-in screen. It requests sign-in data, shows the calendar and totals, and sends a
 * dated request when the user taps today or a resignable day. Network callbacks are posted to the
 * activity's Handler. There, SignResponseTask fills the views from the parsed SignInfo,
 * SignLoadErrorTask reports failures, and HideViewRunnable runs when a request finishes. The
 * loading and pendingReload flags gate loadData: a completed-state reward tip sets pendingReload,
 * and onResume then reloads. Opening the screen also stores a timestamp in ConfigManager under a
 * per-user key and sends a broadcast for the side menu.
 */
package com.norrobex.sign;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.account.AccountManager;
import com.norrobex.config.ConfigManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SignInfo;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TopView;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.Date;
import java.util.List;

/**
 * 签到
 * extends BaseActivity
 * implements View.OnClickListener, RequestListener, ImageLoadListener
 * */
public class SignActivity extends BaseActivity implements View.OnClickListener, RequestListener, ImageLoadListener {
    
    private SignActivity self = this;
    /**
     * Created together with the activity, so it posts to the thread that built it; network
     * callbacks use it to reach the views.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest parsed response, written by SignResponseTask. It stays null until a
     * response parses, and SignLoadErrorTask uses that to decide whether to show the failure
     * layout.
     */
    SignInfo signInfo;
    ImageLoader dataManager = ImageLoader.getInstance();
    private TopView topView;
    private View maskView;
    //网络连接失败布局
    NetFailShowView netFailView;
    //网络加载loading视图
    LoadingView loadingView;
    //日历控件
    CalendarView calendarView;
    //本月签到天数
    TextView monthView;
    //连续签到天数
    TextView continuousView;
    //总签到次数
    TextView totalView;
    //签到页面横幅图片
    ImageView bannerView;
    TextView resignTips;
    TextView tipText;
    LinearLayout contentLayout;

    /**
     * 判断栈顶任务的描述是否等于act1
     */
    public boolean isTopActivy(String act1) {
        boolean ret = false;
        String act2;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the top task and compares its toString() text with act1; a null list gives
        // false.
        List localList = manager.getRunningTasks(1);
        if (localList != null) {
            act2 = ((ActivityManager.RunningTaskInfo) localList.get(0)).toString();
        } else {
            act2 = null;
        }
        if (act2 == null)
            return ret;
        else
            return act2.equals(act1);
    }
    
    /**
     * 签到
     * date取签到日期，null表示取当前日期的签到信息
     * 
     * @param date 日期
     */
    public void loadData(String date) {
        // While a dated request is pending, further calls are ignored.
        if (!loading) {
            loadingView.setVisibility(View.VISIBLE);
            // 4565 is the same id that getFunid returns and that the reward dialog and the banner
            // link pass on.
            NetRequest2 netRequest = new NetRequest2(4565);
            netRequest.setListener(this);
            netRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
            // Only a dated request sets loading. A request without a date leaves it false, so it
            // never blocks a later call. finish clears the flag.
            if (date != null && !date.equals("")) {
                loading = true;
                netRequest.addParam("signinday", date);
            }
            // Clears any reload queued by showSignTip, so onResume reloads at most once for each
            // queued tip.
            pendingReload = false;
            RequestManager.getInstance().send(netRequest);
        }
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String imgUrl) {
        // Shows the banner only when both the view and the bitmap exist.
        if (bannerView != null && bitmap != null) {
            ImageUtil.showBitmap(bannerView, bitmap);
        }
    }

    /**
     * Set when a completed-state reward dialog is shown; onResume then calls loadData, which
     * clears it.
     */
    private boolean pendingReload = false;

    void showSignTip(SignInfo info) {
        // An active or inactive state with a reward builds a SignTipsDialog, and skips only the
        // show call if the activity is finishing. The active state also records through
        // AccountManager that the tip was shown.
        if (!TextUtils.isEmpty(info.getReward()) && (info.getState() == SignInfo.STATE_ACTIVE || info.getState() == SignInfo.STATE_INACTIVE)) {
            SignTipsDialog dialog = new SignTipsDialog(this);
            dialog.setData(info.getReward(), info.getRecBook(), info.getToRecharge(), info.getBindPhone());
            if (!isFinishing()) {
                dialog.show();
            }
            if (info.getState() == SignInfo.STATE_ACTIVE)
                AccountManager.setSignTipShown(this, true);
        } else if (info.getReward() != null && !info.getReward().equals("") && info.getState() == SignInfo.STATE_COMPLETE) {
            // A reward with the completed state instead shows a generic tip dialog and queues a
            // reload for the next resume.
            showTipDialog(new SignLoginDialogListener(this), 4565, null, info.getReward(), getResources().getString(R.string.tip_title), this.getResources()
                                  .getString(R.string.sure), "", "", "");
            pendingReload = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_sign_layout);
        topView = (TopView) this.findViewById(R.id.topview);
        ActivitySkinApplier.apply(self, topView);
        topView.setBackTitle(R.string.sign);
        topView.setActivity(self);
        topView.setSelectionVisibility(View.GONE);
        topView.setSearchVisibility(View.GONE);
        topView.setSignDescVisibility(View.GONE);
        monthView = (TextView) findViewById(R.id.month);
        contentLayout = (LinearLayout) findViewById(R.id.lay);
        continuousView = (TextView) findViewById(R.id.continu);
        totalView = (TextView) findViewById(R.id.total);
        bannerView = (ImageView) findViewById(R.id.sign_banner);
        resignTips = (TextView) findViewById(R.id.resigntips);
        tipText = (TextView) findViewById(R.id.tip_text);
        netFailView = (NetFailShowView) findViewById(R.id.netFailView);
        loadingView = (LoadingView) findViewById(R.id.loading);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        netFailView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        netFailView.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        // 获取当前的时间
        String time = KeyboardUtil.currentTime("yyyy-MM-dd HH:mm:ss");
        // 存储更改status的标识
        ConfigManager.getInstance().put("slidemenu_sign_isclick" + AppConfig.getUserKey(), time);
        // 通知slidemenu改变
        Intent intent = new Intent();
        intent.setAction("action_slidemeu_sign_ischang");
        SignActivity.this.sendBroadcast(intent);

        // Sent before the skin and overlay setup; its results arrive later through handler posts.
        loadData(null);
        applySkinChanged();
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        // The overlay is applied with false here and again with true from applyNightMode.
        LoadingOverlay.setOverlay(this, maskView, false);
    }

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        topView.setBackgroundImage(SkinManager.getBackgroundDrawable(self), SkinManager.getNightBackgroundDrawable(self));
    }

    @Override
    public int getFunid() {
        return 4565;
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        // Posting moves the error handling onto the handler's thread before any view is touched.
        handler.post(new SignLoadErrorTask(this));
    }

    private boolean loading = false;
    
    @Override
    public void finish(NetRequest2 request) {
        // Cleared before the hide task is posted, so a tap can start a new dated request right
        // away.
        loading = false;
        handler.post(new HideViewRunnable(this));
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse protocolResponse) {
        handler.post(new SignResponseTask(this, protocolResponse));
    }

    @Override
    public void error(NetRequest2 request) {
        // Errors share the no-connection path: a toast, plus the failure layout when no data has
        // loaded yet.
        notNetConnection(request);
    }

    /**
     * 监听签到中各方格view和签到页面横幅view的点击事件的
     */
    @Override
    public void onClick(View v) {
        //对应view是日历的某一天
        if (v instanceof CalendarCellView) {
            CalendarCellView cellView = (CalendarCellView) v;
            // getState returns DAY_NONE for a cell without a day, so only cells bound by
            // CalendarView with today or resignable state get through.
            if (cellView.getState() == SignInfo.DAY_TODAY || cellView.getState() == SignInfo.DAY_RESIGNABLE) {
                //获取日历小格中对应的天数
                Date date = cellView.getDay().getDate();
                //获取日历上号数的string
                String dayStr = SignInfo.DATE_FORMAT.format(date);
                if (dayStr != null && !dayStr.equals("")) {
                    loadData(dayStr);// 补签和当日签到
                }
                if (cellView.getState() == SignInfo.DAY_RESIGNABLE) StatisticsManager.eventLogBtnClick("sign_re_sign_click");// 日历补签
            }
        } else if (v == this.netFailView) {// 网络错误时点击重新加载
            loadData(null);
        } else if(v == this.bannerView && this.signInfo != null
        		&& this.signInfo.getBannerLocal() != null
        		&& !this.signInfo.getBannerLocal().equals("")){
            // The banner opens its link only when signInfo has a non-empty bannerLocal.
            ProtocolHelper.openProtocol(this, null, this.signInfo.getBannerLocal(), 4565);
            StatisticsManager.eventLogBtnClick("sign_banner");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Set by a completed-state reward dialog.
        if (pendingReload) {
            loadData(null);
        }
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        LoadingOverlay.setOverlay(this, maskView, true);
    }
}
