/*
 * Test host that builds one RecomFragment in a bare FrameLayout, opening the store page named by
 * the funid extra. It passes itself as the RecomListener, shows a title on the fragment's top
 * view, then applies the skin.
 */
package com.norrobex.recom;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.chick.read.R;
import com.norrobex.BaseActivity;

import java.util.List;

/**
 * Test host: a store page (extra "funid") built the way the main screen builds its 精选/发现/分类
 * pages, new RecomFragment(activity, parent, funid, listener).
 */
public class RecomHostActivity extends BaseActivity implements RecomListener {

	RecomFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout parent = new FrameLayout(this);
		setContentView(parent);
		// funid must be a numeric string; Integer.parseInt throws on anything else, and on a
		// missing extra.
		fragment = new RecomFragment(this, parent, Integer.parseInt(getIntent().getStringExtra("funid")), this);
		fragment.getTopView().showTitle(getString(R.string.mb_tab_bottom_view_1));
		fragment.applySkin();
	}

	/**
	 * Receives the page's items and leaves them as they are.
	 */
	@Override
	public void interceptData(List items) {
	}
}
