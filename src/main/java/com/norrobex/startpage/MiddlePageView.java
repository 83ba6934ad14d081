/*
 * Middle page that StartActivity shows once. It inflates mb_start_midpage_layout, fills the title
 * and four tip lines from string resources, and exposes the download button and checkbox so the
 * click listener can read the box. tipLayout must be bound before addTip runs, which is why init
 * looks it up before the four addTip calls.
 */
package com.norrobex.startpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;

public class MiddlePageView extends FrameLayout {
	/**
	 * Public so StartActivity can attach the click listener and MiddlePageClickListener can check
	 * the box when it is clicked.
	 */
	public Button downButton;
	public CheckBox downCheckBox;
	TextView titleView = null;
	LinearLayout tipLayout =null;

	public MiddlePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.mb_start_midpage_layout, this);
		downButton = (Button) findViewById(R.id.btn_down);
		downCheckBox = (CheckBox) findViewById(R.id.chk_down);
		tipLayout= (LinearLayout) findViewById(R.id.linear_tip);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getContext().getString(R.string.updtata_tilte));
		addTip(getContext().getString(R.string.updtata_string1));
		addTip(getContext().getString(R.string.updtata_string2));
		addTip(getContext().getString(R.string.updtata_string3));
		addTip(getContext().getString(R.string.updtata_string4));
	}
	
	/**
	 * Each tip gets weight 1, so however many tips are added, they split tipLayout's space evenly.
	 * The text size is a pixel dimension set on the paint directly, and the left margin comes from
	 * resources.
	 */
	protected void addTip(String tip){
		TextView tipTextView = new TextView(getContext());
		LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		lyParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.updatetip_text_margin_left);
		tipTextView.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
		tipTextView.setTextColor(0xff8549a3);
		tipTextView.getPaint().setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.updatetip_text_size));
		tipTextView.setText(tip);
		tipLayout.addView(tipTextView, lyParams);
	}
}
