/*
 * Hosts a ReadingNoteView built in code and added at full size into the layout's content
 * container, then skins its top view, checks the locale and applies the title-bar skin. The view
 * is refreshed on every resume, so notes changed on other screens appear on return. A dimming mask
 * view is created last and applied through LoadingOverlay, and applyNightMode applies it again.
 */
package com.norrobex.notes;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class ReadingNoteActivity extends BaseActivity {
	private ReadingNoteActivity activity = this;
	ReadingNoteView readingView = null;
	private View maskView;

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		// readingView is only created in onCreate, which creates it before its own call to this
		// method.
		readingView.topView.setBackgroundDrawable(SkinManager
				.getTitleBarBackground(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return -1192;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_readingnote);

		// Created in code, so there are no XML attributes to pass.
		readingView = new ReadingNoteView(this, null);

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		readingView.setLayoutParams(params);
		readingView.setBackgroundResource(R.color.white);
		LinearLayout view = (LinearLayout) findViewById(R.id.readingnote_llyt_content);
		view.addView(readingView);
		// The top view is skinned once it exists and again by applySkinChanged.
		ActivitySkinApplier.applyTopView(activity,
				readingView.topView);

		restartIfLocaleChanged();
		applySkinChanged();

		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, maskView, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate, so the list always reflects
		// current data.
		readingView.refresh();
	}
}
