/*
 * A plain view with no children and no data handling. Its minimum height comes from a resource
 * dimension and it is painted in the fragment background colour, so the blocks on either side
 * stand apart.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chick.read.R;
import com.norrobex.recom.RecomItem;

/**
 * 间隔 (kind 109): an empty strip between blocks.
 */
public class BookRecomGapView extends View implements RecomItem {

	public BookRecomGapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.recom_gap_height));
		setBackgroundColor(getResources().getColor(R.color.fragment_bg_color));
	}
}
