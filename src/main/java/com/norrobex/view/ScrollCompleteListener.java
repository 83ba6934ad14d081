/*
 * Single-method tab callback; OnTabClickListener extends it without adding anything.
 */
package com.norrobex.view;

import android.view.View;

/**
 * Tab clicks of a NavigationView: index of the tab and the tab view.
 */
public interface ScrollCompleteListener
{
	public void onclick(int index, View v);
}
