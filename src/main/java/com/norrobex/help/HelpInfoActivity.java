/*
 * Shows the help information layout under a skinned top bar with its right-side area hidden, and
 * keeps a mask view that LoadingOverlay refreshes when night mode is applied.
 */
package com.norrobex.help;

import android.os.Bundle;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class HelpInfoActivity extends BaseActivity {
	private HelpInfoActivity activity = this;

	private TopView topView;

	/** 遮罩 */
	private View maskView;
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopViewBackground(activity),
				SkinManager.getTopViewForeground(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.update(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_help_info_layout);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.helpinfoactivity_1);
		topView.setActivity(activity);
		topView.setRightLayoutVisibility(View.GONE);
		// Runs after topView is found and titled, because applySkinChanged sets its background
		// images.
		restartIfLocaleChanged();
		applySkinChanged();

		// The mask is created last, after applySkinChanged, and the same view is passed to
		// LoadingOverlay.update here and from applyNightMode.
		maskView = new View(this);
		maskView.setBackgroundColor(getResources()
				.getColor(R.color._B5000000));
		
		LoadingOverlay.update(this, maskView, false);
	}
}
