/*
 * Keeps a horizontal row of small round views in step with a ViewPager, with one child per adapter
 * page and the shown page's child filled differently. setViewPager makes the strip the pager's
 * page listener. Both onMeasure and onPageSelected run update, which rebuilds the children when
 * the page count changed and repaints them when the count or the shown page changed. The field
 * current remembers the last shown page, so repeated measures do no repainting.
 */
package android.support.v4.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a ViewPager, one a page; the dot of the page shown is filled.
 */
public class DotTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Dot side in dp, which update multiplies by display density: at density 2.0 each dot is 16 px
	 * square, with 8 px margins on either side.
	 */
	private static final int DOT_SIZE_DP = 8;
	private ViewPager pager;
	/**
	 * -1 stands for no pager. Any real page index differs from it, so the first update with a
	 * pager always repaints.
	 */
	private int current = -1;

	public DotTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Follows the pager: its pages (once its adapter is set) and the page it shows. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
	}

	/** The pager's adapter may come after this strip: the dots are counted when laid out. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		update();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void update() {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		int size = (int) (DOT_SIZE_DP * getResources().getDisplayMetrics().density);
		// Computed before current is overwritten on the next line. For example, current 0 with the
		// pager now on page 2 gives dirty true.
		boolean dirty = getChildCount() != count || current != (pager == null ? -1 : pager.getCurrentItem());
		current = pager == null ? -1 : pager.getCurrentItem();
		if (getChildCount() != count) {
			removeAllViews();
			for (int i = 0; i < count; i++) {
				LayoutParams lp = new LayoutParams(size, size);
				lp.leftMargin = size / 2;
				lp.rightMargin = size / 2;
				addView(new View(getContext()), lp);
			}
		}
		// Runs only when dirty, and every dot gets a new drawable, not just the two whose state
		// changed. pager is non-null here, because a count above zero needs one.
		for (int i = 0; i < count && dirty; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x66FFFFFF);
			dot.setStroke(1, 0xFF999999);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	public void onPageSelected(int position) {
		update();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
