/*
 * Shows the reader's system setting panel under a title bar with a back title and no right-side
 * controls. The back key first closes any open chooser of that panel, and leaves the page only
 * when none was open.
 */
package com.norrobex.setting;

import android.os.Bundle;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;

/**
 * 阅读器“更多设置”页面，承载系统设置面板
 */
public class ReadSettingActivity extends BaseActivity {
	private SystemSettingView settingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_read_setting);

		TopView topView = (TopView) findViewById(R.id.topview);
		topView.setBackTitle(R.string.readsettingactivity_1);
		topView.setActivity(this);
		topView.setRightLayoutVisibility(View.GONE);

		settingView = (SystemSettingView) findViewById(R.id.systemSettingView);
	}

	@Override
	public void onBackPressed() {
		// 先关闭打开的选择窗口
		if (settingView.dismissChooser()) {
			return;
		}
		super.onBackPressed();
	}
}
