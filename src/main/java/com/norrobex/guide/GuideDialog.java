/*
 * Builds a full-screen translucent dialog with no title from mb_guide_dialog. It pushes the hint
 * view down by the top value given to create and closes on any tap of the root view. Callers must
 * go through create, because the constructor is private.
 */
package com.norrobex.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.chick.read.R;

/**
 * First-visit guide over the category page: a dimmed screen with a hint placed at the given
 * height of the window (the top of the first category section). A tap anywhere closes it.
 */
public class GuideDialog extends Dialog {
	private final int top;

	private GuideDialog(Context context, int top) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.top = top;
	}

	public static GuideDialog create(Context context, int top) {
		return new GuideDialog(context, top);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_guide_dialog);
		View tip = findViewById(R.id.guide_tip);
		// The cast requires guide_tip to sit directly in a LinearLayout in the layout; a top of
		// 300 becomes a 300-pixel top margin.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tip.getLayoutParams();
		params.topMargin = top;
		tip.setLayoutParams(params);
		findViewById(R.id.guide_root).setOnClickListener(new GuideCloseListener(this));
	}
}
