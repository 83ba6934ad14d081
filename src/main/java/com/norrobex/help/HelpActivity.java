/*
 * Runs the settings screen that links to help, about, feedback and language settings and hosts a
 * version update row. A static instance, set in onCreate and cleared in onDestroy, lets setTask
 * hand a download task to whichever activity is showing. setCallBack registers the activity as
 * that task's listener, and the download callbacks write status or percent into versionText. The
 * language label is set in onCreate and again in onRestart, so it reflects changes made in
 * LanguageSettingActivity.
 */
package com.norrobex.help;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadListener;
import com.norrobex.download.DownloadTask;
import com.norrobex.dialog.LoadingDialog;
import com.norrobex.slidemenu.BookShelfSlideMenuView;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.feedback.FeedBackActivity;
import jb.activity.mbook.business.setting.language.LanguageSettingActivity;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class HelpActivity extends BaseActivity implements OnClickListener,
		DownloadListener {
	
	private HelpActivity activity = this;
	private TopView topView;
	
	private View infoItem = null;
	private View aboutItem = null;
	private View feedbackItem = null;
	private View versionUpdateItem = null;
	private View versionUpdateLayout;	//版本更新，暂时隐藏
	private TextView versionText;
	private View updateDot;
	private static HelpActivity instance = null;
	/**
	 * Static, so a task handed over while no activity exists is kept and attached by the next
	 * onCreate.
	 */
	private static AppDownloadTask task = null;
	
	/** 遮罩 */
	private View maskView;
	@Override
	public int getFunid() {
		return -1024;
	}
	
	/**
	 * Looks up iv_point_update on each call, so it must run after setContentView, as onCreate
	 * does.
	 */
	@Override
	protected void applySkinChanged() {
		topView.setBackgroundImage(SkinManager.getTopViewBackground(activity),
				SkinManager.getTopViewForeground(activity));
		((ImageView) findViewById(R.id.iv_point_update)).setImageDrawable(SkinManager.getUpdatePointDrawable(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.update(this, maskView, true);
	}
	
	public static HelpActivity getInstance() {
		return instance;
	}

	/**
	 * With no live activity only the field is set; the listener is attached later through
	 * setCallBack in onCreate.
	 */
	public static void setTask(AppDownloadTask task) {
		HelpActivity.task = task;
		if (instance != null)
			instance.setCallBack();
	}

	public void setCallBack() {
		if (task != null) {
			task.setListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.helpinfo:
			intent = new Intent(activity, HelpInfoActivity.class);
			 StatisticsManager.onEvent("about_help");
			break;
		case R.id.helpabout:
			intent = new Intent(activity, HelpAboutActivity.class);
			 StatisticsManager.onEvent("about_about");
			break;
		case R.id.helpfeedback:
			intent = new Intent(activity, FeedBackActivity.class);
			 StatisticsManager.onEvent("about_feedback");
			break;
		case R.id.setting_llyt_language:
			intent = new Intent(getBaseContext(),
					LanguageSettingActivity.class);
			break;
		// This row starts no activity: it clears the new-version markers, broadcasts that no new
		// version is pending, shows a loading dialog, and returns before the startActivity step.
		case R.id.help_version_updata:
			// 版本数据接收框
			StatisticsManager.onEvent("about_update");
			
			updateDot.setVisibility(View.GONE);
			BookShelfSlideMenuView.showPoint = false;
			
			Intent updateIntent = new Intent();
			updateIntent.setAction("action_version_update");
			updateIntent.putExtra("isNew", false);
			sendBroadcast(updateIntent);
			
			new LoadingDialog(this, true).show();// 数据接收进度条

			return;

		default:
			break;
		}
		if (intent != null){
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_setting_software_activity);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.setting);
		topView.setActivity(activity);
		feedbackItem = findViewById(R.id.helpfeedback);
		aboutItem = findViewById(R.id.helpabout);
		infoItem = findViewById(R.id.helpinfo);
		versionUpdateItem = findViewById(R.id.help_version_updata);
		versionUpdateLayout = findViewById(R.id.help_version_updata_ly);
		
		updateDot = findViewById(R.id.iv_point_update);
		versionText = (TextView) findViewById(R.id.help_now_version);
		// Both branches hide the update layout, so it stays hidden whatever hideUpdate holds.
		if(AppConfig.hideUpdate){
			versionUpdateLayout.setVisibility(View.GONE);
		}else{
			versionUpdateLayout.setVisibility(View.GONE);	//版本更新，暂时隐藏
		}
		feedbackItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		infoItem.setOnClickListener(this);
		versionUpdateItem.setOnClickListener(this);

		// Published before setCallBack so any setTask arriving from now on reaches this activity.
		instance = this;

		// On NameNotFoundException the label keeps the text from the layout.
		try {
			versionText.setText(getString(R.string.helpactivity_1)
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 判断是否有新版本？
		if (BookShelfSlideMenuView.pointShown) {
			updateDot.setVisibility(View.VISIBLE);
		} else
			updateDot.setVisibility(View.GONE);
		setCallBack();
		
		View view = findViewById(R.id.setting_llyt_language);
		view.setOnClickListener(this);
		
		// 显示当前的语言设置
		if(!NorroBexApplication.isFollowingSystem()){
			TextView textview = (TextView)findViewById(R.id.setting_tv_languagetype);
			textview.setText(R.string.setting_language_name);
		}else{
			TextView textview = (TextView)findViewById(R.id.setting_tv_languagetype);
			textview.setText(R.string.setting_language_type);
		}
		
		restartIfLocaleChanged();
		applySkinChanged();

		maskView = new View(this);
		maskView.setBackgroundColor(getResources()
				.getColor(R.color._B5000000));
		
		LoadingOverlay.update(this, maskView, false);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so a later setTask does not call into a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onDownloadError(DownloadTask task, int status, Exception e) {
		versionText.setText(getString(R.string.helpactivity_4));
	}

	@Override
	public void onDownloadFinish(DownloadTask task) {
		versionText.setText(getString(R.string.helpactivity_3));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgress(DownloadTask task, int loadedSize) {
		// loadedSize is shown as a percent, e.g. 42 gives the helpactivity_2 text followed by 42%.
		versionText.setText(getString(R.string.helpactivity_2) + loadedSize
				+ "%");
	}

	@Override
	protected void onRestart() {
		// 显示当前的语言设置
		if(!NorroBexApplication.isFollowingSystem()){
			TextView textview = (TextView)findViewById(R.id.setting_tv_languagetype);
			textview.setText(R.string.setting_language_name);
		}else{
			TextView textview = (TextView)findViewById(R.id.setting_tv_languagetype);
			textview.setText(R.string.setting_language_type);
		}
		super.onRestart();
	}

}
