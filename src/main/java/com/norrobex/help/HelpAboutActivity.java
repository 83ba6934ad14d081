/*
 * Shows the About screen with a skinned top bar and rows for phone, email and, for the abroad
 * location, Facebook. A tap on the phone row opens the dialer with the number from resources. A
 * tap on the Facebook row opens the page URI with ACTION_VIEW. A mask view is built at creation
 * and passed to LoadingOverlay again when night mode is applied.
 */
package com.norrobex.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class HelpAboutActivity extends BaseActivity implements OnClickListener {
	/**
	 * Alias of this, passed wherever an Activity or listener is needed.
	 */
	private HelpAboutActivity activity = this;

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
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.about_llyt_phone:
			intent = new Intent("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:"
					+ getResources().getString(R.string.norrobex_phone)));
			break;
		case R.id.about_llyt_facebook:
			 Uri uri = Uri.parse("https://www.facebook.com/examplepage"); 
			 intent = new Intent(Intent.ACTION_VIEW, uri); 
			 break; 
		default:
			break;
		}
		if (intent != null) {
			// startActivity throws when no installed app handles the intent; the exception is
			// swallowed so the tap does nothing instead of crashing.
			try {
				startActivity(intent);
			} catch (Exception e) {
				// 没有可处理的应用时忽略
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_help_about_view_layout);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.helpaboutactivity_1);
		topView.setRightLayoutVisibility(View.GONE);
		topView.setActivity(activity);
		findViewById(R.id.about_llyt_email).setOnClickListener(activity);
		findViewById(R.id.about_llyt_phone).setOnClickListener(activity);
		View face_book=findViewById(R.id.about_llyt_facebook);
		face_book.setOnClickListener(activity);
		// Only the exact location value abroad makes the Facebook row visible; any other value
		// hides it.
		if(AppConfig.getLocation().equals("abroad")){
			face_book.setVisibility(View.VISIBLE);
		}else{
			face_book.setVisibility(View.GONE);
		}

		// Runs after topView is set, since applySkinChanged draws into it.
		restartIfLocaleChanged();
		applySkinChanged();
		
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));

		LoadingOverlay.update(this, maskView, false);
	}
}
