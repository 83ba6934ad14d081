/*
 * Implemented by SystemSettingView to receive the row view picked in its chooser.
 */
package com.norrobex.setting;

import android.view.View;

/**
 * 选项点击
 *
 */
public interface ChooseItemClickListener {
	
	/**
	 * The clicked row is passed in; SystemSettingView identifies the choice from the string form
	 * of its tag.
	 */
	public void onItemClick(View v);
	
}
