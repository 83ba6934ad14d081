/*
 * A settings panel for page-turn mode, image download mode, volume-key paging, status bar
 * visibility, backlight and cancelling auto-buy. Choices are written to static AppConfig fields
 * and persisted through ConfigManager, and each change logs a statistics event. Construction
 * inflates the layout, wires each control, and submits request 4529, whose SettingLoadCallback can
 * later enable the cancel entry. The view is itself the listener for the cancel request, and it
 * moves that request's results onto the UI thread through DataResponseTask and NoNetToastTask. Its
 * context must be an Activity for those hand-offs.
 */
package com.norrobex.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.config.ConfigManager;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ParamUtil;
import com.jb.reader.config.ThemeConfig;

import java.util.ArrayList;

public class SystemSettingView extends RelativeLayout implements View.OnClickListener, RequestListener, ChooseItemClickListener {
	
	/** true表示自动购买  */
	boolean autoBuyEnabled = false;
	
	private TextView downloadSettingText;//下载设置
	private ImageView volumeSwitch;
	private ImageView statusSwitch;
	private TextView flipScrollText;//翻页
	private TextView verticalScrollText;//上下
	private TextView horizontalScrollText;//左右
	private M_ProgressBar backlightBar;//背光
	
	/**
	 * Holds the two download option strings in resource order; downloadMode is an index into this
	 * list.
	 */
	private ArrayList options;
	/**
	 * Static, so every instance shares it. It stays 0 or options.size() - 1 (that is, 1) and
	 * mirrors AppConfig.imageDownloadMode.
	 */
	public static int downloadMode = 0;//下载选择
	
	/**
	 * A shared popup. chooseType 2 marks it as listing download options, and onItemClick acts only
	 * on that type.
	 */
	private SystemSettingChooseView chooseView;//选择窗口

	/**
	 * initViews runs inside the constructor, so every inflation of this view also submits the
	 * remote settings request.
	 */
	public SystemSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Each case clears the other two labels before highlighting one. Positions other than 0, 1 and
	 * 2 leave all three labels unchanged.
	 */
	private void selectPageMode(int position) {
		switch (position) {
			case 0: //翻叶
				setUnselected(verticalScrollText);
				setUnselected(horizontalScrollText);
				setSelected(flipScrollText);
				break;
			case 1: //上下滑屏滚动
				setUnselected(flipScrollText);
				setUnselected(horizontalScrollText);
				setSelected(verticalScrollText);
				break;
			case 2: //水平滑屏
				setUnselected(flipScrollText);
				setUnselected(verticalScrollText);
				setSelected(horizontalScrollText);
				break;
		}
	}

	/**
	 * Removes all four compound drawables, which drops the selection marker that setSelected
	 * placed on the right.
	 */
	private void setUnselected(TextView pageModeTxt) {
		pageModeTxt.setTextColor(Color.parseColor("#ff333333"));
		pageModeTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * Disabling works by removing the click listener rather than calling setEnabled, and the
	 * colour switches between system_text1 and system_text2. The view is looked up by id on each
	 * call.
	 */
	void setCancelAutoBuyEnabled(boolean enabled) {
		TextView cancelAutoBuy = (TextView) findViewById(R.id.cancelAutoBuy);
		if (enabled) {
			cancelAutoBuy.setOnClickListener(this);
			cancelAutoBuy.setTextColor(getContext().getResources().getColor(R.color.system_text1));
		} else {
			cancelAutoBuy.setOnClickListener(null);
			cancelAutoBuy.setTextColor(getContext().getResources().getColor(R.color.system_text2));
		}
	}
	
	private void setSelected(TextView pageModeTxt) {
		pageModeTxt.setTextColor(Color.parseColor("#ff099cf0"));
		// The third slot is the right-hand drawable, so the marker appears after the label text.
		pageModeTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.systemsettng_sel), null);
	}
	
	private void initBacklight() {
		backlightBar = (M_ProgressBar) findViewById(R.id.backlightPro);
		// A minimum of 1 keeps the backlight bar from reaching zero before the saved ThemeConfig
		// value is applied.
		backlightBar.setMinValue(1);
		backlightBar.setCurrentValue(ThemeConfig.backlight);
	}
	
	private void initScrollModes() {
		flipScrollText = (TextView) findViewById(R.id.flip_scroll);
		verticalScrollText = (TextView) findViewById(R.id.vertical_scroll);
		horizontalScrollText = (TextView) findViewById(R.id.horizontal_scroll);

		// The initial highlight comes from ThemeConfig.pageModeIndex, while clicks write
		// AppConfig.pageMode.
		selectPageMode(ThemeConfig.pageModeIndex);
		
		flipScrollText.setOnClickListener(this);//翻页
		verticalScrollText.setOnClickListener(this);//上下
		horizontalScrollText.setOnClickListener(this);//左右
	}

	private void initVolumeSwitch() {
		volumeSwitch = (ImageView) findViewById(R.id.volume_setting_iv);
		if (AppConfig.volumeKeyPaging) {
			volumeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
		} else {
			volumeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
		}
		volumeSwitch.setOnClickListener(this);
	}

	private void initStatusSwitch() {
		statusSwitch = (ImageView) findViewById(R.id.status_setting_iv);
		if (AppConfig.statusBarVisible) {
			statusSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
		} else {
			statusSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
		}
		statusSwitch.setOnClickListener(this);
	}
	
	/**
	 * Builds the text as a label, a newline and the current option. The spans use fixed offsets
	 * that assume a 4-character label. For example, with label "ABCD", characters 0–3 are the
	 * label at 14dp, index 4 is the newline, and the option starts at 5 and runs to the end at
	 * 11dp in light grey.
	 */
	private void updateDownloadText() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getResources().getString(R.string.mb_page_systemset_basic_3));
		// Mode 0 shows the first option, and any other value shows the last one.
		if (downloadMode == 0) {
			buffer.append("\n");
			buffer.append((String)options.get(0));
		} else {
			buffer.append("\n");
			buffer.append((String)options.get(options.size() - 1));
		}
		SpannableString spanStr = new SpannableString(buffer.toString());
		spanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new AbsoluteSizeSpan(11, true), 5, buffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 5, buffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		downloadSettingText.setText(spanStr);
	}

	/**
	 * Callers must set AppConfig.pageMode first, because the method applies it, persists it, and
	 * then broadcasts broadcast_pagemode_change so other components can react.
	 */
	private void savePageMode() {
		AppConfig.applyPageMode(AppConfig.pageMode);
		ConfigManager.getInstance().savePageMode(AppConfig.pageMode);
		getContext().sendBroadcast(new Intent("broadcast_pagemode_change"));
	}

	/**
	 * The layout must be inflated first, because every init method finds its views by id.
	 * initDownloadChooser also creates options before updateDownloadText reads it.
	 */
	protected void initViews() {
		inflate(getContext(), R.layout.mb_page_systemset_basic_new, this);// 加载布局
		initDownloadChooser();
		initVolumeSwitch();
		initStatusSwitch();
		initScrollModes();
		initBacklight();
		// autoBuyEnabled is still false here, so the cancel entry starts disabled until
		// SettingLoadCallback reports otherwise.
		this.setCancelAutoBuyEnabled(autoBuyEnabled);
		this.loadRemoteSettings();
	}
	/**
	 * 当选择某个点击项时执行
	 */
	@Override
	public void onItemClick(View v) {
		// The row's tag is matched by text against each option. A match at index 0 selects
		// Wi-Fi-only mode 0, and any other match selects mode 1 with downloadMode set to the last
		// index.
		if (v.getTag() != null){//当前选中项的标记
			String item = v.getTag().toString();//自定标记
			if (2 == chooseView.chooseType){
				for (int i = 0; i < options.size(); i++){
					if (item.equals((String)options.get(i))) {
						if (i == 0) {
							StatisticsManager.logEvent("setting_wifi_down_img");
							AppConfig.imageDownloadMode = 0;
							ConfigManager.getInstance().saveImageDownloadMode(AppConfig.imageDownloadMode);
							downloadMode = 0;
						} else {
							StatisticsManager.logEvent("setting_all_down_img");
							AppConfig.imageDownloadMode = 1;
							ConfigManager.getInstance().saveImageDownloadMode(AppConfig.imageDownloadMode);
							downloadMode = options.size() - 1;
						}
						updateDownloadText();
						break;
					}
				}
			} 
		}
		// The chooser is hidden in every case, including a null tag, no matching option, or
		// another chooseType.
		chooseView.setVisibility(View.GONE);
	}
	
	
	/**
	 * 初始化下载设置选择框
	 */
	protected void initDownloadChooser() {
		chooseView = (SystemSettingChooseView) findViewById(R.id.sysSettingChoose);
		chooseView.setItemClickListener(this);

		downloadSettingText = (TextView) findViewById(R.id.img_download_setting_tv);
		
		options = new ArrayList();
		options.add(getResources().getString(R.string.systemsettingview_1));
		options.add(getResources().getString(R.string.systemsettingview_2));
		// AppConfig.imageDownloadMode 0 maps to index 0; any other value, such as 1, maps to index
		// 1.
		if (AppConfig.imageDownloadMode == 0) {
			downloadMode = 0;
		} else {
			downloadMode = options.size() - 1;
		}
		updateDownloadText();
		
		downloadSettingText.setOnClickListener(this);//图片下载设置
	}
	
	/**
	 * Returns true only when it actually hid the chooser, so a caller can tell whether this view
	 * handled the dismissal.
	 */
	public boolean dismissChooser(){
		if (chooseView.getVisibility() == View.VISIBLE) {
			chooseView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Uses a separate SettingLoadCallback rather than this view, so the response updates
	 * autoBuyEnabled instead of going through DataResponseTask.
	 */
	public void loadRemoteSettings() {
		NetRequest2 req = new NetRequest2(4529);
		req.setProtocolType(ProtocolType.STATSICS);// 统计
		req.setListener(new SettingLoadCallback(this));
		RequestManager.getInstance().submit(req);
	}

	@Override
	public void error(NetRequest2 request) {
		// Both failure paths lead to the same NoNetToastTask.
		notNetConnection(request);
	}

	@Override
	public void finish(NetRequest2 request) {
		
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		((Activity) getContext()).runOnUiThread(new DataResponseTask(this, request, response));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		((Activity)getContext()).runOnUiThread(new NoNetToastTask(this, request));
	}

	@Override
	public void onClick(View click) {
		// Dispatches on view id; each page-mode branch sets AppConfig.pageMode before savePageMode
		// reads it.
		int viewId = click.getId();
		
		if (viewId == R.id.flip_scroll) {
			selectPageMode(0);
			AppConfig.pageMode = "仿真翻页";
			savePageMode();
			StatisticsManager.logEvent("setting_page_3d");
		} else if (viewId == R.id.vertical_scroll) {
			selectPageMode(1);
			AppConfig.pageMode = "上下滑屏";
			savePageMode();
			StatisticsManager.logEvent("setting_page_vertical");
		} else if (viewId == R.id.horizontal_scroll) {
			selectPageMode(2);
			AppConfig.pageMode = "水平滑屏";
			savePageMode();
			StatisticsManager.logEvent("setting_page_horizontal");
		} else if (viewId == R.id.img_download_setting_tv) {
			// The chooser is rebuilt on every open. It is cleared and reset, titled, and given
			// each option with the current downloadMode entry marked checked, and only then shown.
			chooseView.chooseType = 2;
			chooseView.clearItems();
			chooseView.resetState();
			chooseView.setTitle(getResources().getString(R.string.systemsettingview_5));
			
			for (int i = 0; i < options.size(); i++){
				if (downloadMode == i){
					chooseView.addItem((String)options.get(i), true);
				}else{
					chooseView.addItem((String)options.get(i), false);
				}
			}
			chooseView.setVisibility(View.VISIBLE);
		}  else if (viewId == R.id.volume_setting_iv) {
			if (AppConfig.volumeKeyPaging) {
				AppConfig.volumeKeyPaging = false;
				volumeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
				StatisticsManager.logEvent("setting_on_volume");
			} else {
				AppConfig.volumeKeyPaging = true;
				volumeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
				StatisticsManager.logEvent("setting_off_volume");
			}
			// The new value is persisted after the flip, so memory and storage agree.
			ConfigManager.getInstance().saveVolumeKeyPaging(AppConfig.volumeKeyPaging);
		} else if (viewId == R.id.status_setting_iv) {
			if (AppConfig.statusBarVisible) {
				AppConfig.statusBarVisible = false;
				statusSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
				StatisticsManager.logEvent("setting_on_status_bar");
			} else {
				AppConfig.statusBarVisible = true;
				statusSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
				StatisticsManager.logEvent("setting_off_status_bar");
			}
			// The new value is persisted after the flip, so memory and storage agree.
			ConfigManager.getInstance().saveStatusBarVisible(AppConfig.statusBarVisible);
		} else if (viewId == R.id.cancelAutoBuy) {
						
			// The URL is built for 4023 with auto=2. Disabling the entry before sending keeps it
			// from being clicked again while the request is pending. The listener is this view, so
			// results arrive in handleData, error or notNetConnection.
			String url = ParamUtil.appendParam(ParamUtil.buildUrl(4023), "auto", "2");
			this.setCancelAutoBuyEnabled(false);
			NetRequest2 req = new NetRequest2(url);
			req.setListener(this);
			req.execute();
			StatisticsManager.logEvent("account_cancel_renew");
		}	
					
	}
}
