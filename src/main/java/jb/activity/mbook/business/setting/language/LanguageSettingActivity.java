/*
 * Language choice screen. onCreate sets up the title bar, fills a ListView from a string array
 * resource through LanguageAdapter, and hands taps to LanguageItemClickListener. It also builds a
 * dimming mask view that applyNightMode later reuses.
 */
package jb.activity.mbook.business.setting.language;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class LanguageSettingActivity extends BaseActivity {
	private LanguageSettingActivity activity = this;
	private View maskView;

	private TopView topView;
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		// Dereferences topView, so this must run only after onCreate has looked it up.
		topView.setBackgroundImage(SkinManager.getTopViewBackground(activity),SkinManager.getTopViewTextColor(activity));
	}
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		// maskView is created in onCreate; this call reuses it with the flag set to true instead
		// of false.
		LoadingOverlay.update(this, maskView, true);
	}

	/**
	 * Overrides the base hook with an empty body, so no base behaviour for this hook runs on this
	 * screen.
	 */
	@Override
	protected void restartIfLocaleChanged() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_activity_setting_language);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.setting_language);
		topView.setActivity(activity);
		topView.setRightLayoutVisibility(View.GONE);
		ListView lvLanguageList = (ListView) findViewById(R.id.setting_language_lv_languagelist);
		String[] localeNames = activity.getResources().getStringArray(R.array.special_locale_names);
		LanguageAdapter lvAdapter = new LanguageAdapter(activity,localeNames);
		lvLanguageList.setAdapter(lvAdapter);
		lvLanguageList.setOnItemClickListener(new LanguageItemClickListener(activity));
		// Called here rather than earlier because applySkinChanged needs topView to be assigned.
		applySkinChanged();
		// The mask must exist before any applyNightMode call, because that method passes it on
		// without a null check.
		maskView = new View(activity);
		maskView.setBackgroundColor(activity.getResources().getColor(R.color._B5000000));
		LoadingOverlay.update(activity, maskView, false);
	}
}
