/*
 * Caches the views of one result row so ResultAdapter.getView can rebind a recycled row without
 * new findViewById calls; position is updated on every bind.
 */
package jb.activity.mbook.business.selecter.result;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ResultViewHolder {
	final private ResultAdapter adapter;
	ImageView cover;
	TextView nameView;
	TextView briefView;
	TextView authorView;
	TextView typeView;
	ImageView freeBadge;
	ImageView specialBadge;
    ImageView htmlBadge;
    RelativeLayout coverLayout;
	int position;

	ResultViewHolder(ResultAdapter a) {
		adapter = a;
	}
}
