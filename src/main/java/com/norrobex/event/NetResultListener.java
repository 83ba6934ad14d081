/*
 * A single callback, given the tapped view, so a screen's retry click can start its request again.
 */
package com.norrobex.event;

import android.view.View;

/**
 * A screen that loads from the net: its retry view calls onRequestClick to load again.
 */
public interface NetResultListener {

	void onRequestClick(View view);
}
