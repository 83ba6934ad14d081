package com.norrobex.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the slide menu's adapter, which loads its own images.
 */
public abstract class BaseListAdapter2 extends BaseAdapter {
}
