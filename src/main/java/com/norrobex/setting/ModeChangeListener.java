/*
 * Two callbacks that each receive an int mode.
 */
package com.norrobex.setting;

public interface ModeChangeListener {
	public void onModeChanged(int mode);
	public void onModeSelected(int mode);
}
