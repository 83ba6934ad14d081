/*
 * Caches the label view of one grid cell so RecGridAdapter can reuse cells.
 */
package com.norrobex.category;

import android.widget.TextView;

class GridViewHolder
{
	TextView label;
	final RecGridAdapter owner;

	GridViewHolder(final RecGridAdapter adapter)
	{
		owner = adapter;
	}
}
